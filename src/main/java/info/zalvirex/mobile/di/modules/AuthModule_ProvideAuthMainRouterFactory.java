/*
 * Factory that calls AuthModule.provideAuthMainRouter on every get, so each call yields a new
 * AuthMainRouter. A null result throws a NullPointerException with the quoted message.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.presentation.auth.main.IAuthMainRouter;

public final class AuthModule_ProvideAuthMainRouterFactory implements Factory<IAuthMainRouter> {
  private final AuthModule module;

  public AuthModule_ProvideAuthMainRouterFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public IAuthMainRouter get() {
    return Preconditions.checkNotNull(
        module.provideAuthMainRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAuthMainRouter> create(AuthModule module) {
    return new AuthModule_ProvideAuthMainRouterFactory(module);
  }

  /** Proxies {@link AuthModule#provideAuthMainRouter()}. */
  public static IAuthMainRouter proxyProvideAuthMainRouter(AuthModule instance) {
    return instance.provideAuthMainRouter();
  }
}
