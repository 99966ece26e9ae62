/*
 * Dagger factory that hands out the Context held by an AppModule. It throws NullPointerException
 * through Preconditions.checkNotNull if the module returns null.
 */
package info.zalvirex.mobile.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_GetContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_GetContextFactory(module);
  }

  /** Proxies {@link AppModule#getContext()}. */
  public static Context proxyGetContext(AppModule instance) {
    // Unlike get, this path calls the module without any null check.
    return instance.getContext();
  }
}
