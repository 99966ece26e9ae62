/*
 * Holds a Retrofit instance for token refresh calls, built once in the constructor on the OkHttp
 * client passed in, with the given base URL and Gson for JSON conversion.
 */
package info.zalvirex.mobile.repository.rest;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RefreshTokenAPI implements IRefreshTokenAPI {

    private Retrofit retrofit;
    private OkHttpClient okHttpClientWithoutInterceptor;
    private Gson gson;

    public RefreshTokenAPI(OkHttpClient okHttpClientWithoutInterceptor,
                           String baseUrl, Gson gson) {
        this.okHttpClientWithoutInterceptor = okHttpClientWithoutInterceptor;

        // Retrofit's builder throws if the base URL does not parse as an HTTP or HTTPS URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClientWithoutInterceptor)
                .build();
        this.gson = gson;
    }


    @Override
    public String getNewToken(HashMap<String, String> options) throws RefreshTokenException {
        return null;
    }
}
