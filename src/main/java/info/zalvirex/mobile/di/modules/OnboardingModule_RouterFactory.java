/*
 * Adapts OnboardingModule.router() to a Factory so the graph can obtain an IOnboardingRouer. get()
 * calls router() each time and rejects a null result with NullPointerException. Any per-activity
 * reuse has to come from outside this class, since it stores no router.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mvp.presentation.onboarding.IOnboardingRouer;

public final class OnboardingModule_RouterFactory implements Factory<IOnboardingRouer> {
  private final OnboardingModule module;

  public OnboardingModule_RouterFactory(OnboardingModule module) {
    this.module = module;
  }

  @Override
  public IOnboardingRouer get() {
    return Preconditions.checkNotNull(
        module.router(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IOnboardingRouer> create(OnboardingModule module) {
    return new OnboardingModule_RouterFactory(module);
  }

  /** Proxies {@link OnboardingModule#router()}. */
  public static IOnboardingRouer proxyRouter(OnboardingModule instance) {
    // No null check on this path.
    return instance.router();
  }
}
