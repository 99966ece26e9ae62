package info.zalvirex.mobile;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;

/**
 * The start: the app in its host (Robolectric), against the stand-in servers on loopback.
 * App is created from the manifest; LaunchActivity is launched; each activity the app starts is
 * followed, and every screen's texts are printed. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.start();
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(screen);
        screen = AppHost.follow(screen, 15000);
        print(screen);
        ViewPager pages = screen.findViewById(R.id.viewPager);
        while (pages != null && pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
            screen.findViewById(R.id.btnNext).performClick(); // as a user leafs through the pages
            AppHost.waitFor(() -> true, 0);
            print(screen);
        }
        if (pages != null) {
            screen.findViewById(R.id.btnComplete).performClick();
            screen = AppHost.follow(screen, 15000);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
