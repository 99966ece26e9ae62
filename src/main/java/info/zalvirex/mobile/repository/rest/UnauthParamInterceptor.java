/*
 * OkHttp interceptor that appends client_id and client_secret query parameters to every request
 * URL passing through it and leaves existing parameters in place, so a request that already has
 * them sends both copies.
 */
package info.zalvirex.mobile.repository.rest;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnauthParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(addUnauthParam(request));
    }

    private Request addUnauthParam(Request request) {
        HttpUrl url = request.url()
                .newBuilder()
                .addQueryParameter("client_id", "YOUR_CLIENT_ID")
                .addQueryParameter("client_secret", "YOUR_CLIENT_SECRET")
                .build();
        return request.newBuilder().url(url).build();
    }
}
