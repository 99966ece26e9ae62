package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.UsersAdapter;
import io.realm.Realm;

/**
 * J14: the profile tab lists the current account, the other one and "add"; tapping the other account makes it the
 * current one; the account's settings switch push off on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @Test
    public void listsAccountsAndSwitchesToTheOther() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        AppHost.signIn(200102, "79039876543");
        // the second sign-in is stored as the app stores it (MiscRepository.verifyPhoneCode): not current while another account is
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> ProfileHelper.getUser(200102, r).setCurrent(false));
        }

        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pstsTabs)).getChildAt(0);
        tabs.getChildAt(MainPageAdapter.Page.PROFILE.ordinal()).performClick();

        // the current account first, then the other one, then "add"
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Иванов Иван Иванович"), 15000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(UsersAdapter.TYPE_CURRENT, list.getAdapter().getItemViewType(0));
        assertEquals(UsersAdapter.TYPE_USER, list.getAdapter().getItemViewType(1));
        assertEquals(UsersAdapter.TYPES_ADD_USER, list.getAdapter().getItemViewType(2));
        assertTrue(AppHost.texts(list.getChildAt(0)).toString(), AppHost.texts(list.getChildAt(0)).contains("Договор № 70101"));
        assertTrue(AppHost.texts(list.getChildAt(2)).toString(), AppHost.texts(list.getChildAt(2)).contains("Добавить профиль"));

        // the user taps the other account: it becomes the current one
        list.getChildAt(1).findViewById(R.id.cvUser).performClick();
        assertEquals(200102, ProfileHelper.getCurrentUser().getIdAbon());
        assertFalse(ProfileHelper.getUser(200101).isCurrent());

        // the account tab now shows the other account, as the server gives it for that account's token
        tabs.getChildAt(MainPageAdapter.Page.LK.ordinal()).performClick();
        RecyclerView lk = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(lk).contains("Петрова Анна Сергеевна"), 15000);
        assertFalse(AppHost.texts(lk).contains("Иванов Иван Иванович"));

        // and the profile tab lists it first, the former account second
        tabs.getChildAt(MainPageAdapter.Page.PROFILE.ordinal()).performClick();
        AppHost.waitFor(() -> AppHost.texts(list.getChildAt(0)).contains("Договор № 70102"), 15000);
        assertTrue(AppHost.texts(list.getChildAt(0)).toString(), AppHost.texts(list.getChildAt(0)).contains("Петрова Анна Сергеевна"));
        assertTrue(AppHost.texts(list.getChildAt(1)).toString(), AppHost.texts(list.getChildAt(1)).contains("Иванов Иван Иванович"));
    }

    @Test
    public void settingsSwitchPushOffOnTheServer() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pstsTabs)).getChildAt(0);
        tabs.getChildAt(MainPageAdapter.Page.PROFILE.ordinal()).performClick();
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Иванов Иван Иванович"), 15000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before
        }

        // the user opens the account's settings and switches push off
        list.getChildAt(0).findViewById(R.id.ibSettings).performClick();
        Activity settings = AppHost.follow(main, 5000);
        assertEquals(SettingsActivity.class, settings.getClass());
        SwitchCompat push = settings.findViewById(R.id.swNotification);
        assertTrue(push.isChecked());
        push.performClick();

        AppHost.waitFor(() -> !AppHost.REST.account(200101).pushOn, 15000);
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("GET set_push_status?status=0")));
        AppHost.waitFor(() -> !ProfileHelper.getUser(200101).isReceiveNotifications(), 5000);
    }
}
