/*
 * Dagger factory that produces an IRestClient through NetModule.getRestClientWithoutToken. It
 * takes the same OkHttpClient and Gson provider inputs as NetModule_GetRestClientFactory but calls
 * a different module method, and it rejects a null result with NullPointerException.
 */
package info.zalvirex.mobile.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.client.IRestClient;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_GetRestClientWithoutTokenFactory implements Factory<IRestClient> {
  private final NetModule module;
  /**
   * Providers are kept so the client and Gson are fetched only when get runs, once per call.
   */
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  public NetModule_GetRestClientWithoutTokenFactory(
      NetModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IRestClient get() {
    // The OkHttpClient provider is evaluated before the Gson provider, following Java's
    // left-to-right argument order.
    return Preconditions.checkNotNull(
        module.getRestClientWithoutToken(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRestClient> create(
      NetModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetModule_GetRestClientWithoutTokenFactory(module, clientProvider, gsonProvider);
  }

  /** Proxies {@link NetModule#getRestClientWithoutToken(OkHttpClient, Gson)}. */
  public static IRestClient proxyGetRestClientWithoutToken(NetModule instance, OkHttpClient client, Gson gson) {
    // Calls the module directly, without the null check that get applies.
    return instance.getRestClientWithoutToken(client, gson);
  }
}
