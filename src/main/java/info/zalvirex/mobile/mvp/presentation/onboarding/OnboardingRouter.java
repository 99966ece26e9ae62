/*
 * Opens the join screen from onboarding. The context is cast to OnboardingActivity, so it must be
 * one; the cast is used to disable the transition animation and to finish onboarding afterwards.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.content.Context;
import android.content.Intent;

import info.zalvirex.mobile.activity.AuthActivityJoin;

public class OnboardingRouter implements IOnboardingRouer {
    @Override
    public void showAuthActivity(Context context) {
        Intent intent = new Intent(context, AuthActivityJoin.class);
        ((OnboardingActivity) context).overridePendingTransition(0, 0);
        context.startActivity(intent);
        ((OnboardingActivity) context).finish();
    }
}
