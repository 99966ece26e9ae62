/*
 * Navigation contract OnboardingPresenter calls to open the auth screen.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.content.Context;

public interface IOnboardingRouer {

    void showAuthActivity(Context context);
}
