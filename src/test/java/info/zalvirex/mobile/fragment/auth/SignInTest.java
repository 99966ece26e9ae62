/*
 * Drives sign-in through AuthActivityJoin under Robolectric against the stub REST server in
 * AppHost.REST. phoneList logs in as ivanov and waits for the phone list. reachCodeScreen picks
 * the first phone, types its three hidden digits and stops on the SMS code field. The two tests
 * then type the SMS code the stub recorded for PHONE, once as sent and once shifted by one.
 * signedInToMainScreen checks the forward to MainActivity and the stored user. reachCodeScreen,
 * phoneList and type are public static, so other test classes can call them to reach the same
 * points.
 */
package info.zalvirex.mobile.fragment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.profile.ProfileHelper;

/** Sign in by login and password, pick a phone, fill its hidden digits, confirm by the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The account id that signing in as ivanov must yield: signedInToMainScreen compares it with
     * getIdAbon, and the first test looks for it in the get_abon_info body.
     */
    private static final int IVANOV = 200101;
    /**
     * The whole number of the first listed phone: the row shows 7913, XXX and 4567, and
     * reachCodeScreen types 123 for the gap, giving 7913 + 123 + 4567 = 79131234567.
     */
    private static final String PHONE = "79131234567";

    @Test
    public void signsInByLoginAndSmsCode() throws Exception {
        // The code screen has already made the app ask for the SMS, so the stub has a code for
        // PHONE to hand out.
        Activity auth = reachCodeScreen();
        String code = AppHost.REST.lastSmsCode(PHONE);
        assertNotNull("the server sent no SMS", code);

        type(auth, R.id.etCode, code);
        // The outcome of verify is not waited for here; signedInToMainScreen does the waiting.
        auth.findViewById(R.id.ibVerify).performClick();

        User user = signedInToMainScreen(auth, PHONE);
        // the stored token is one the server issued for this account
        assertTrue(abonInfo(user.getAccessToken()).contains(String.valueOf(IVANOV)));
        // Requests are logged as strings, so the check is that some verify_phone_code call carried
        // this exact code as a parameter.
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("verify_phone_code?")
                && r.contains("code=" + code)));
    }

    @Test
    public void wrongCodeSignsNobodyIn() {
        Activity auth = reachCodeScreen();
        String code = AppHost.REST.lastSmsCode(PHONE);
        // The wrong code is one more than the real one, wrapped to four digits: "0042" becomes
        // "0043" and "9999" becomes (9999 + 1) % 10000 = 0, or "0000". It therefore always differs
        // from the sent code.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        // The log size at this point marks where the wrong code's requests begin, so the later
        // checks ignore the calls made while reaching the screen.
        int before = AppHost.REST.requests().size();

        type(auth, R.id.etCode, wrong);
        auth.findViewById(R.id.ibVerify).performClick();
        // Waits for both the verify request and a toast, so the toast text is read only after the
        // app has had the server's answer.
        AppHost.waitFor(() -> AppHost.REST.requests().subList(before, AppHost.REST.requests().size()).stream()
                .anyMatch(r -> r.contains("verify_phone_code?")) && ShadowToast.getLatestToast() != null, 15000);

        assertEquals(auth.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileHelper.getCurrentUser());
        // After the wrong code no get_abon_info request may follow, so the app fetched no account
        // data.
        assertNull(AppHost.REST.requests().subList(before, AppHost.REST.requests().size()).stream()
                .filter(r -> r.contains("get_abon_info")).findAny().orElse(null));
    }

    /**
     * After the code: AuthActivityJoin.Make sees the user and forwards to the main screen (launching MainActivity
     * itself is AccountTabTest's part); ivanov is the current user, confirmed with that phone.
     */
    static User signedInToMainScreen(Activity auth, String authPhone) {
        // The code screen must lead to a new AuthActivityJoin, and that activity in turn starts
        // MainActivity.
        Activity again = AppHost.follow(auth, 20000);
        assertEquals(AuthActivityJoin.class, again.getClass());
        // A one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(again).getNextStartedActivity()) != null, 20000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        User user = ProfileHelper.getCurrentUser();
        assertNotNull("no current user", user);
        // IVANOV is checked whatever authPhone is, so every caller must have signed in as ivanov.
        assertEquals(IVANOV, user.getIdAbon());
        assertEquals(authPhone, user.getAuthPhone());
        assertNotNull(user.getAccessToken());
        return user;
    }

    /** AuthActivityJoin → login tab → phone list → hidden digits → the SMS code screen. */
    public static Activity reachCodeScreen() {
        // With calls made unavailable in the stub, the flow is expected to end on the SMS code
        // field (etCode), which is what the later wait looks for.
        AppHost.start();
        AppHost.REST.setCallsAvailable(false);
        Activity auth = phoneList();
        RecyclerView list = auth.findViewById(R.id.rvList);
        // findViewHolderForAdapterPosition returns null for a list that has not been laid out,
        // which is why phoneList calls AppHost.layout before returning.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("7913", ((TextView) row.findViewById(R.id.tvPhoneNumberFirst)).getText().toString());
        assertEquals("XXX", ((TextView) row.findViewById(R.id.tvEmptyNumbers)).getText().toString());
        assertEquals("4567", ((TextView) row.findViewById(R.id.tvPhoneNumberLast)).getText().toString());
        row.performClick();

        AppHost.waitFor(() -> auth.findViewById(R.id.etLostNumbers) != null, 10000);
        // These three digits fill the XXX gap shown in the row and complete PHONE.
        type(auth, R.id.etLostNumbers, "123");
        auth.findViewById(R.id.ibVerify).performClick();

        AppHost.waitFor(() -> auth.findViewById(R.id.etCode) != null, 15000);
        // the code screen asks for the SMS permission; that request is not where the job goes next
        while (shadowOf(auth).getNextStartedActivity() != null) {
            // drained
        }
        // getNextStartedActivity removes each intent it returns, so the drained queue of auth
        // holds only starts made after this point.
        return auth;
    }

    /** AuthActivityJoin → the "by login" tab → ivanov / Qwerty12 → the phones the server lists for the account, laid out. */
    public static Activity phoneList() {
        // The flag is set before buildActivity, so the activity already reads it as false when
        // setup() runs.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
        Activity auth = Robolectric.buildActivity(AuthActivityJoin.class).setup().get();
        AppHost.waitFor(() -> auth.findViewById(R.id.etLogin) != null, 10000);
        ((ViewPager) auth.findViewById(R.id.viewPager)).setCurrentItem(1);
        type(auth, R.id.etLogin, "ivanov");
        type(auth, R.id.etPassword, "Qwerty12");
        auth.findViewById(R.id.btnEnter).performClick();
        RecyclerView list = AppHost.fragmentView(auth, PhoneSelectFragment.class, R.id.rvList);
        // The list counts as ready once it has an adapter with at least one phone.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000);
        // Lays the list out so its rows exist as child views; reachCodeScreen reads row 0.
        AppHost.layout(list);
        return auth;
    }

    /**
     * Puts the whole string in one setText rather than key by key, so the field's watchers see a
     * single change. The waitFor that follows has a condition that is already true, so it waits
     * for no particular state.
     */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        AppHost.waitFor(() -> true, 0);
    }

    /**
     * Calls the stub server directly with the token rather than going through the app. A 200
     * response shows the server accepts the token, and the body is returned whole for the caller
     * to search.
     */
    private static String abonInfo(String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.REST.baseUrl() + "get_abon_info?access_token=" + accessToken)
                .openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // \A matches only at the start of input, so the single token is the whole body; an
            // empty body would make next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
