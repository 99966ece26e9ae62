/*
 * Builds the app-wide networking stack as singletons: the interceptors, two OkHttp clients, a
 * shared Gson, two IRestClient wrappers and the download-check pieces. The unqualified
 * OkHttpClient carries the TokenInterceptor, and the one qualified CLIENT_WITHOUT_TOKEN carries
 * the UnauthParamInterceptor instead. Each IRestClient is paired with the matching client through
 * the same @Named qualifiers. The DownloadManager obtained from the Context feeds
 * DownloadCheckRepository alongside the download-check REST API.
 */
package info.zalvirex.mobile.di.modules;

import android.app.DownloadManager;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import info.zalvirex.mobile.mvp.domain.repositories.download_check.DownloadCheckRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.IDownloadCheckRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.DownloadCheckRestApi;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.IDownloadCheckRestApi;
import info.zalvirex.mobile.repository.rest.TokenInterceptor;
import info.zalvirex.mobile.repository.rest.UnauthParamInterceptor;
import info.zalvirex.mobile.repository.rest.client.IRestClient;
import info.zalvirex.mobile.repository.rest.client.RestClient;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@dagger.Module
public class NetModule {

    public static final String CLIENT_WITH_TOKEN = "client_with_token";
    public static final String CLIENT_WITHOUT_TOKEN = "client_without_token";

    @Singleton
    @Provides
    public TokenInterceptor getTokenInterceptor(Context context) {
        return new TokenInterceptor(context);
    }

    @Singleton
    @Provides
    UnauthParamInterceptor unauthParamInterceptor() {
        return new UnauthParamInterceptor();
    }

    @Singleton
    @Provides
    OkHttpClient getOkHttpClient(TokenInterceptor interceptor) {
        // Logging is set to NONE, so this interceptor records nothing until its level is raised.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write timeouts are each 10 seconds. OkHttp runs application
        // interceptors in the order they were added, so the token interceptor changes each request
        // before the logging interceptor sees it.
        builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor);

        OkHttpClient client = builder.build();

        // The interceptor is given the client only after build, because the client does not exist
        // earlier; this links the singleton interceptor back to the same client that runs it.
        interceptor.setOkHttpClient(client);
        return client;
    }

    /**
     * Same timeouts and interceptor order as the unqualified client, but with the
     * UnauthParamInterceptor and without handing the client back to its interceptor.
     */
    @Named(CLIENT_WITHOUT_TOKEN)
    @Provides
    @Singleton
    OkHttpClient getOkHttpClientWithOutInterceptor(UnauthParamInterceptor interceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor);
        return builder.build();
    }

    @Provides
    @Singleton
    Gson getGson() {
        // Lenient parsing accepts slightly malformed JSON, and dates use the pattern
        // year-month-day then hour:minute:second, with HH meaning 24-hour time.
        return new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

    }

    @Singleton
    @Provides
    @Named(CLIENT_WITH_TOKEN)
    IRestClient getRestClient(OkHttpClient client, Gson gson) {
        return new RestClient(client, gson);
    }

    @Singleton
    @Provides
    @Named(CLIENT_WITHOUT_TOKEN)
    IRestClient getRestClientWithoutToken(@Named(CLIENT_WITHOUT_TOKEN) OkHttpClient client, Gson gson) {
        return new RestClient(client, gson);
    }

    @Singleton
    @Provides
    IDownloadCheckRestApi downloadRestApi(RestClient client) {
        return new DownloadCheckRestApi(client);
    }

    @Singleton
    @Provides
    DownloadManager downloadManager(Context context) {
        // The system service is cast to DownloadManager; if the Context returns null, the factory
        // for this method throws NullPointerException.
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Singleton
    @Provides
    IDownloadCheckRepository downloadRepository(IDownloadCheckRestApi downloadCheckRestApi, Context context, DownloadManager downloadManager) {
        return new DownloadCheckRepository(downloadCheckRestApi, context, downloadManager);
    }

}
