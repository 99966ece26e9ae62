/*
 * Dagger factory that builds the IRestClient through NetModule.getRestClient. It pulls an
 * OkHttpClient and a Gson from their providers only when get is called, and it rejects a null
 * result with NullPointerException.
 */
package info.zalvirex.mobile.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_GetRestClientFactory implements Factory<IRestClient> {
  private final NetModule module;
  /**
   * Providers are stored instead of instances, so the client and Gson are resolved lazily, on each
   * request for a rest client.
   */
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  public NetModule_GetRestClientFactory(
      NetModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IRestClient get() {
    // Java evaluates arguments left to right, so the OkHttpClient provider is queried before the
    // Gson provider.
    return Preconditions.checkNotNull(
        module.getRestClient(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRestClient> create(
      NetModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetModule_GetRestClientFactory(module, clientProvider, gsonProvider);
  }

  /** Proxies {@link NetModule#getRestClient(OkHttpClient, Gson)}. */
  public static IRestClient proxyGetRestClient(NetModule instance, OkHttpClient client, Gson gson) {
    // This static path skips the null check that get applies.
    return instance.getRestClient(client, gson);
  }
}
