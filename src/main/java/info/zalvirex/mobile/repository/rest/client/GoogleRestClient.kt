/*
 * Builds one Retrofit instance for the Google Maps API on the injected OkHttp client, with Gson
 * conversion and the Rx error-handling call adapter, and creates service proxies from it.
 */
package info.zalvirex.mobile.repository.rest.client

import com.google.gson.Gson

import info.zalvirex.mobile.repository.rest.RxErrorHandlingCallAdapterFactory

import javax.inject.Inject
import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GoogleRestClient @Inject constructor(
        @Named("client_without_token") private val client: OkHttpClient,
        gson: Gson) :
        IRestClient {
    /**
     * Uses the zalvirex.google.base system property if set, else the default URL.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("zalvirex.google.base", "http://maps.googleapis.com/maps/api/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .client(client)
            .build()

    override fun <S> createService(serviceClass: Class<S>?): S {
        return retrofit.create(serviceClass)
    }

    override fun cancelAllRequests() {
        // Cancels every queued and running call of the injected client, not only this Retrofit's.
        client.dispatcher().cancelAll()
    }
}
