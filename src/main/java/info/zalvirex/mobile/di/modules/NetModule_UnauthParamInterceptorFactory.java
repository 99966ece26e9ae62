/*
 * Supplies an UnauthParamInterceptor from NetModule.unauthParamInterceptor, which needs no inputs,
 * so the factory holds only the module. NetModule_GetOkHttpClientWithOutInterceptorFactory reads
 * this type through its provider.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.repository.rest.UnauthParamInterceptor;

public final class NetModule_UnauthParamInterceptorFactory
    implements Factory<UnauthParamInterceptor> {
  private final NetModule module;

  public NetModule_UnauthParamInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public UnauthParamInterceptor get() {
    // Null from the module throws NullPointerException, and every get() makes a new module call.
    return Preconditions.checkNotNull(
        module.unauthParamInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnauthParamInterceptor> create(NetModule module) {
    return new NetModule_UnauthParamInterceptorFactory(module);
  }

  /** Proxies {@link NetModule#unauthParamInterceptor()}. */
  public static UnauthParamInterceptor proxyUnauthParamInterceptor(NetModule instance) {
    // Returns the module result with no null check.
    return instance.unauthParamInterceptor();
  }
}
