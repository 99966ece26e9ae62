package info.zalvirex.mobile.mvp.presentation.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;

/** J1 start and route, J2 onboarding: a first start shows the pages, then sign-in, and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Test
    public void firstStartShowsOnboardingThenSignIn() {
        AppHost.start();
        Activity screen = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(OnboardingActivity.class, screen.getClass());

        for (int id : new int[]{R.id.btnNext, R.id.btnNext, R.id.btnComplete}) {
            screen.findViewById(id).performClick(); // a user leafs through the pages
            AppHost.waitFor(() -> true, 0);
        }
        assertEquals(AuthActivityJoin.class, AppHost.follow(screen, 15000).getClass());
        assertFalse(PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).isFirstStart());
    }
}
