package info.zalvirex.mobile.repository.rest.client

import com.google.gson.Gson

import info.zalvirex.mobile.data.RestConst
import info.zalvirex.mobile.repository.rest.RxErrorHandlingCallAdapterFactory

import javax.inject.Inject

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the app's REST server at RestConst.api.BASE. Which OkHttpClient it gets decides
 * whether requests carry the user's token (see NetModule).
 */
class RestClient @Inject constructor(
        private val client: OkHttpClient,
        gson: Gson) :
        IRestClient {

    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(RestConst.api.BASE)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .client(client)
            .build()

    override fun <S> createService(serviceClass: Class<S>?): S {
        return retrofit.create(serviceClass)
    }

    /**
     * Cancels every queued and running call of this OkHttpClient.
     */
    override fun cancelAllRequests() {
        client.dispatcher().cancelAll()
    }
}
