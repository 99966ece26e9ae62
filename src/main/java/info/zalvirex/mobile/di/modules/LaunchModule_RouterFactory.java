/*
 * Wraps LaunchModule.router as a provider of ILaunchRouter that needs no other dependency. get
 * checks the module's result for null, and proxyRouter calls the same method without that check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.presentation.launch.ILaunchRouter;

public final class LaunchModule_RouterFactory implements Factory<ILaunchRouter> {
  private final LaunchModule module;

  public LaunchModule_RouterFactory(LaunchModule module) {
    this.module = module;
  }

  @Override
  public ILaunchRouter get() {
    // A fresh call to the module happens on each get since this class keeps nothing; a null router
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.router(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILaunchRouter> create(LaunchModule module) {
    return new LaunchModule_RouterFactory(module);
  }

  /** Proxies {@link LaunchModule#router()}. */
  public static ILaunchRouter proxyRouter(LaunchModule instance) {
    return instance.router();
  }
}
