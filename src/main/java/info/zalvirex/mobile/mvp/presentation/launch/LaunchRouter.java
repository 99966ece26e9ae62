package info.zalvirex.mobile.mvp.presentation.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;

/**
 * Opens the screen chosen by the launch screen and closes the launch screen, so Back does not
 * return to the splash.
 */
public class LaunchRouter implements ILaunchRouter {

    @Override
    public void showOnBoarding(Context context) {
        start(context, new Intent(context, OnboardingActivity.class));
    }

    @Override
    public void showAuthActivity(Context context) {
        start(context, new Intent(context, AuthActivityJoin.class));
    }

    /**
     * The deep link goes under DeepLink's canonical class name, the key MainActivity reads it by.
     */
    @Override
    public void showMainActivity(Context context, DeepLink deepLink) {
        Intent intent = new Intent(context, MainActivity.class);
        if (deepLink != null) {
            intent.putExtra(DeepLink.class.getCanonicalName(), deepLink);
        }
        start(context, intent);
    }

    private void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent);
            activity.finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
