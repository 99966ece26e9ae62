/*
 * Yields a TokenInterceptor by taking a Context from its provider and passing it to
 * NetModule.getTokenInterceptor. NetModule_GetOkHttpClientFactory reads TokenInterceptor through a
 * provider of this type.
 */
package info.zalvirex.mobile.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.TokenInterceptor;

import javax.inject.Provider;

public final class NetModule_GetTokenInterceptorFactory implements Factory<TokenInterceptor> {
  private final NetModule module;
  private final Provider<Context> contextProvider;

  public NetModule_GetTokenInterceptorFactory(NetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenInterceptor get() {
    // Each call fetches the Context again and rebuilds the interceptor. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getTokenInterceptor(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenInterceptor> create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_GetTokenInterceptorFactory(module, contextProvider);
  }
}
