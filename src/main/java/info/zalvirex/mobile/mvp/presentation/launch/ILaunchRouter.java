/*
 * Navigation out of the launch screen: to onboarding, to the sign-in screen, or to the main screen
 * with an optional deep link.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import android.content.Context;

import info.zalvirex.mobile.data.service.DeepLink;

public interface ILaunchRouter {

    void showOnBoarding(Context context);

    void showAuthActivity(Context context);

    void showMainActivity(Context context, DeepLink deepLink);

}
