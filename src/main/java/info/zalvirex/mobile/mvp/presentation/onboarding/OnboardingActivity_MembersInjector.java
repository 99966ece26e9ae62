/*
 * Dagger field injector for OnboardingActivity that stores an OnboardingPresenter taken from a
 * provider in the activity's presenter field.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<OnboardingPresenter> presenterProvider;

  public OnboardingActivity_MembersInjector(Provider<OnboardingPresenter> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<OnboardingPresenter> presenterProvider) {  
      return new OnboardingActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {  
    // Asks the provider for a value on every call; whether that is a new presenter depends on how
    // the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a component can assign a presenter directly without creating an injector.
   */
  public static void injectPresenter(OnboardingActivity instance, OnboardingPresenter presenter) {  
    instance.presenter = presenter;
  }
}
