/*
 * Declares the onboarding router binding for activity-scoped components, creating an
 * OnboardingRouter behind the IOnboardingRouer interface.
 */
package info.zalvirex.mobile.di.modules;

import dagger.Provides;

import info.zalvirex.mobile.di.PerActivity;
import info.zalvirex.mobile.mvp.presentation.onboarding.IOnboardingRouer;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingRouter;

@dagger.Module
public class OnboardingModule {

    @Provides
    @PerActivity
    IOnboardingRouer router() {
        return new OnboardingRouter();
    }
}
