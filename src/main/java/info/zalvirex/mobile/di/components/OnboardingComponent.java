/*
 * Per-activity subcomponent that injects OnboardingActivity using onboarding bindings plus
 * anything the singleton parent graph provides.
 */
package info.zalvirex.mobile.di.components;

import dagger.Subcomponent;

import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.di.modules.OnboardingModule;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;

@Subcomponent(modules = {
        OnboardingModule.class
})
@PerActivity
public interface OnboardingComponent {
    void inject(OnboardingActivity activity);
}
