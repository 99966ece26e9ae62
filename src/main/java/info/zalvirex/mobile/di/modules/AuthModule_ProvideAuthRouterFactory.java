/*
 * Factory that calls AuthModule.provideAuthRouter on each get, producing a new AuthAddressRouter
 * every time. A null return fails with a NullPointerException and the quoted message.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressRouter;

public final class AuthModule_ProvideAuthRouterFactory implements Factory<IAuthAddressRouter> {
  private final AuthModule module;

  public AuthModule_ProvideAuthRouterFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public IAuthAddressRouter get() {
    return Preconditions.checkNotNull(
        module.provideAuthRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAuthAddressRouter> create(AuthModule module) {
    return new AuthModule_ProvideAuthRouterFactory(module);
  }

  /** Proxies {@link AuthModule#provideAuthRouter()}. */
  public static IAuthAddressRouter proxyProvideAuthRouter(AuthModule instance) {
    return instance.provideAuthRouter();
  }
}
