/*
 * Dagger factory for GoogleRestClient: each get() builds a new instance from whatever the OkHttp
 * client and Gson providers supply at that moment, so any sharing or scoping comes from those
 * providers or the component.
 */
package info.zalvirex.mobile.repository.rest.client;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GoogleRestClient_Factory implements Factory<GoogleRestClient> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public GoogleRestClient_Factory(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GoogleRestClient get() {
    return new GoogleRestClient(clientProvider.get(), gsonProvider.get());
  }

  public static Factory<GoogleRestClient> create(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new GoogleRestClient_Factory(clientProvider, gsonProvider);
  }


}
