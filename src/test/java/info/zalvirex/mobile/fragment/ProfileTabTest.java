package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.fragment.auth.PhoneSelectFragment;
import info.zalvirex.mobile.fragment.auth.SignInTest;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.UsersAdapter;
import io.realm.Realm;

/**
 * The profile tab lists the current account, the other one and "add"; tapping the other account makes it the
 * current one; the account's settings switch push off on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @Test
    public void listsAccountsAndSwitchesToTheOther() {
        AppHost.start();
        signInTwo(200101, "79131234567", 200102, "79039876543");

        Activity main = profileTab();

        // the current account first, then the other one, then "add"
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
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
        AppHost.tab(main, MainPageAdapter.Page.LK).performClick();
        RecyclerView lk = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(lk).contains("Петрова Анна Сергеевна"), 15000);
        assertFalse(AppHost.texts(lk).contains("Иванов Иван Иванович"));

        // and the profile tab lists it first, the former account second
        AppHost.tab(main, MainPageAdapter.Page.PROFILE).performClick();
        AppHost.waitFor(() -> AppHost.texts(list.getChildAt(0)).contains("Договор № 70102"), 15000);
        assertTrue(AppHost.texts(list.getChildAt(0)).toString(), AppHost.texts(list.getChildAt(0)).contains("Петрова Анна Сергеевна"));
        assertTrue(AppHost.texts(list.getChildAt(1)).toString(), AppHost.texts(list.getChildAt(1)).contains("Иванов Иван Иванович"));
    }

    @Test
    public void settingsSwitchPushOffOnTheServer() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        Activity main = profileTab();
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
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

    /** Sign-in variant "Add another account" from the profile tab: the second account is signed in beside the first. */
    @Test
    public void addsAnotherAccountFromTheProfileTab() {
        AppHost.start();
        AppHost.REST.setCallsAvailable(false);
        AppHost.signIn(200101, "79131234567");
        Activity main = profileTab();
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
        assertEquals(2, list.getAdapter().getItemCount());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before
        }

        // "add profile" opens the sign-in screen without the guest chat button, whatever the server says of it
        int before = AppHost.REST.requests().size();
        list.getChildAt(1).findViewById(R.id.llAddUser).performClick();
        Activity auth = AppHost.follow(main, 5000);
        assertEquals(AuthActivityJoin.class, auth.getClass());
        AppHost.waitFor(() -> auth.findViewById(R.id.etLogin) != null, 10000);
        AppHost.waitFor(() -> AppHost.REST.requests().subList(before, AppHost.REST.requests().size()).stream()
                .anyMatch(r -> r.contains("get_button_info")), 10000);
        long shown = System.currentTimeMillis() + 500;
        AppHost.waitFor(() -> System.currentTimeMillis() > shown, 2000); // the server's answer reaches the screen
        assertEquals(View.GONE, auth.findViewById(R.id.btnRequestChat).getVisibility());

        // the second account signs in by its login, its phone's hidden digits and the SMS code
        ((ViewPager) auth.findViewById(R.id.viewPager)).setCurrentItem(1);
        SignInTest.type(auth, R.id.etLogin, "petrova");
        SignInTest.type(auth, R.id.etPassword, "Anna2020");
        auth.findViewById(R.id.btnEnter).performClick();
        RecyclerView phones = AppHost.fragmentView(auth, PhoneSelectFragment.class, R.id.rvList);
        AppHost.waitFor(() -> phones.getAdapter() != null && phones.getAdapter().getItemCount() > 0, 15000);
        AppHost.layout(phones);
        View row = phones.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("7903", ((TextView) row.findViewById(R.id.tvPhoneNumberFirst)).getText().toString());
        row.performClick();
        AppHost.waitFor(() -> auth.findViewById(R.id.etLostNumbers) != null, 10000);
        SignInTest.type(auth, R.id.etLostNumbers, "987");
        auth.findViewById(R.id.ibVerify).performClick();
        AppHost.waitFor(() -> auth.findViewById(R.id.etCode) != null, 15000);
        while (shadowOf(auth).getNextStartedActivity() != null) {
            // the SMS permission request
        }
        String code = AppHost.REST.lastSmsCode("79039876543");
        assertNotNull("the server sent no SMS", code);
        SignInTest.type(auth, R.id.etCode, code);
        auth.findViewById(R.id.ibVerify).performClick();

        // both accounts are stored; the first stays current (MiscRepository.verifyPhoneCode), the profile tab opens next
        Activity again = AppHost.follow(auth, 20000);
        assertEquals(AuthActivityJoin.class, again.getClass());
        PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isNeedOpenProfile());
        assertEquals(200101, ProfileHelper.getCurrentUser().getIdAbon());
        User added = ProfileHelper.getUser(200102);
        assertNotNull(added);
        assertFalse(added.isCurrent());
        assertEquals("79039876543", added.getAuthPhone());
        assertNotNull(added.getAccessToken());

        Activity main2 = AppHost.follow(again, 20000);
        assertEquals(MainActivity.class, main2.getClass());
        assertFalse(prefs.isNeedOpenProfile());
        assertEquals(MainPageAdapter.Page.PROFILE.ordinal(), ((ViewPager) main2.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list2 = AppHost.fragmentView(main2, ProfileFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list2).contains("Петрова Анна Сергеевна"), 15000);
        assertEquals(3, list2.getAdapter().getItemCount());
        assertEquals(UsersAdapter.TYPE_CURRENT, list2.getAdapter().getItemViewType(0));
        assertTrue(AppHost.texts(list2.getChildAt(0)).toString(), AppHost.texts(list2.getChildAt(0)).contains("Иванов Иван Иванович"));
        assertTrue(AppHost.texts(list2.getChildAt(1)).toString(), AppHost.texts(list2.getChildAt(1)).contains("Петрова Анна Сергеевна"));
        assertTrue(AppHost.texts(list2.getChildAt(2)).toString(), AppHost.texts(list2.getChildAt(2)).contains("Добавить профиль"));
    }

    /** The user opens the app (signed in: the main screen) and the PROFILE tab, once it lists Иванов. */
    /**
     * Two accounts on this phone, the second sign-in stored as the app stores it (MiscRepository.verifyPhoneCode):
     * not current while another account is.
     */
    static void signInTwo(int current, String currentPhone, int other, String otherPhone) {
        AppHost.signIn(current, currentPhone);
        AppHost.signIn(other, otherPhone);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> ProfileHelper.getUser(other, r).setCurrent(false));
        }
    }

    private static Activity profileTab() {
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        AppHost.tab(main, MainPageAdapter.Page.PROFILE).performClick();
        RecyclerView list = AppHost.fragmentView(main, ProfileFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Иванов Иван Иванович"), 15000);
        return main;
    }
}
