/*
 * Checks where LaunchActivity routes a user under Robolectric. On a first start it leads to
 * OnboardingActivity and, after the pages, to AuthActivityJoin, with PreferenceManager's
 * first-start flag then cleared. On a later start that is paused and resumed before loading ends,
 * it must lead to AuthActivityJoin exactly once. Each test starts with AppHost.start() and reads
 * the screen that AppHost.follow returns, with a 15-second limit.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.mvp.presentation.onboarding.OnboardingActivity;

/** Start and route, onboarding: a first start shows the pages, then sign-in, and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Test
    public void firstStartShowsOnboardingThenSignIn() {
        AppHost.start();
        Activity screen = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(OnboardingActivity.class, screen.getClass());

        // The order of ids assumes that two Next presses reach the page that holds btnComplete.
        for (int id : new int[]{R.id.btnNext, R.id.btnNext, R.id.btnComplete}) {
            screen.findViewById(id).performClick(); // a user leafs through the pages
            AppHost.waitFor(() -> true, 0);
        }
        assertEquals(AuthActivityJoin.class, AppHost.follow(screen, 15000).getClass());
        // The flag must be false after Complete, so a later start skips the pages.
        assertFalse(PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).isFirstStart());
    }

    @Test
    public void returnDuringLoadOpensSignInOnce() {
        AppHost.start();
        // With the flag cleared, onboarding is skipped and sign-in is the only expected route.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
        // the user leaves the launch screen and comes back before it has loaded
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).create().start().resume();
        // A second resume happens while the load from the first may still be pending, so a route
        // fired from each resume would open sign-in twice.
        launch.pause().stop().restart().start().resume().visible();

        assertEquals(AuthActivityJoin.class, AppHost.follow(launch.get(), 15000).getClass());
        // Three seconds of wall time, polled for up to five, give a late second start time to
        // happen; the assertion then requires that none is queued.
        long until = System.currentTimeMillis() + 3000;
        AppHost.waitFor(() -> System.currentTimeMillis() > until, 5000);
        assertNull("one sign-in screen", shadowOf(launch.get()).getNextStartedActivity());
    }
}
