/*
 * Factory that returns whatever AppModule.handler yields on each get and rejects null with a
 * NullPointerException. It holds no providers because that binding takes no inputs.
 */
package info.zalvirex.mobile.di.modules;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_HandlerFactory implements Factory<Handler> {
  private final AppModule module;

  public AppModule_HandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(
        module.handler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(AppModule module) {
    return new AppModule_HandlerFactory(module);
  }

  /** Proxies {@link AppModule#handler()}. */
  public static Handler proxyHandler(AppModule instance) {
    return instance.handler();
  }
}
