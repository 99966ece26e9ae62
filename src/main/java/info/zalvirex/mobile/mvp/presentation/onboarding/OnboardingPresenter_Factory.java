/*
 * Dagger factory that builds a new OnboardingPresenter on every get, passing a router taken from
 * its provider.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingPresenter_Factory implements Factory<OnboardingPresenter> {
  private final Provider<IOnboardingRouer> routerProvider;

  public OnboardingPresenter_Factory(Provider<IOnboardingRouer> routerProvider) {  
    this.routerProvider = routerProvider;
  }

  @Override
  public OnboardingPresenter get() {  
    // The router is fetched on each get, so each presenter receives whatever the provider returns
    // at that moment.
    return new OnboardingPresenter(routerProvider.get());
  }

  public static Factory<OnboardingPresenter> create(Provider<IOnboardingRouer> routerProvider) {  
      return new OnboardingPresenter_Factory(routerProvider);
  }
}
