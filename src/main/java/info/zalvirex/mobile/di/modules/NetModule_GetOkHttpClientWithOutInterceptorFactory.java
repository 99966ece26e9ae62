/*
 * Provides an OkHttpClient by fetching an UnauthParamInterceptor from its provider and passing it
 * to NetModule.getOkHttpClientWithOutInterceptor. The interceptor handed over here is an
 * UnauthParamInterceptor, not the TokenInterceptor used by NetModule_GetOkHttpClientFactory. Each
 * get() re-reads the provider and calls the module again, keeping nothing between calls.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.UnauthParamInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_GetOkHttpClientWithOutInterceptorFactory
    implements Factory<OkHttpClient> {
  private final NetModule module;
  private final Provider<UnauthParamInterceptor> unauthParamInterceptorProvider;

  public NetModule_GetOkHttpClientWithOutInterceptorFactory(
      NetModule module, Provider<UnauthParamInterceptor> unauthParamInterceptorProvider) {
    this.module = module;
    this.unauthParamInterceptorProvider = unauthParamInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module becomes a NullPointerException here, carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.getOkHttpClientWithOutInterceptor(unauthParamInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetModule module, Provider<UnauthParamInterceptor> unauthParamInterceptorProvider) {
    return new NetModule_GetOkHttpClientWithOutInterceptorFactory(
        module, unauthParamInterceptorProvider);
  }

  /**
   * Proxies {@link NetModule#getOkHttpClientWithOutInterceptor(UnauthParamInterceptor)}.
   */
  public static OkHttpClient proxyGetOkHttpClientWithOutInterceptor(
      NetModule instance, UnauthParamInterceptor unauthParamInterceptor) {
    // Forwards to the module with no null check.
    return instance.getOkHttpClientWithOutInterceptor(unauthParamInterceptor);
  }
}
