/*
 * Provides an OkHttpClient by taking a TokenInterceptor from its provider and passing it to
 * NetModule.getOkHttpClient. No client is cached in this class: each get() asks the interceptor
 * provider again and calls the module again.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.TokenInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;
  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  public NetModule_GetOkHttpClientFactory(
      NetModule module, Provider<TokenInterceptor> tokenInterceptorProvider) {
    this.module = module;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Throws NullPointerException with the message below if getOkHttpClient returns null.
    return Preconditions.checkNotNull(
        module.getOkHttpClient(tokenInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetModule module, Provider<TokenInterceptor> tokenInterceptorProvider) {
    return new NetModule_GetOkHttpClientFactory(module, tokenInterceptorProvider);
  }

  /** Proxies {@link NetModule#getOkHttpClient(TokenInterceptor)}. */
  public static OkHttpClient proxyGetOkHttpClient(
      NetModule instance, TokenInterceptor tokenInterceptor) {
    // Calls the module directly with a caller-supplied interceptor and no null check.
    return instance.getOkHttpClient(tokenInterceptor);
  }
}
