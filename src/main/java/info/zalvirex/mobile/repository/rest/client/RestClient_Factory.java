/*
 * Dagger factory for RestClient: get() builds a new instance on every call from the current values
 * of the OkHttpClient and Gson providers. create() is the static entry point that wraps the two
 * providers, and any caching is left to the component.
 */
package info.zalvirex.mobile.repository.rest.client;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestClient_Factory implements Factory<RestClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RestClient_Factory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RestClient get() {
    return new RestClient(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static Factory<RestClient> create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RestClient_Factory(okHttpClientProvider, gsonProvider);
  }


}
