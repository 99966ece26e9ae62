/*
 * Signs in through the phone list from SignInTest.phoneList and checks which requests the flow
 * sends to the stubbed server. Each test records the request count before acting, so indexOf only
 * searches the requests this flow made. The first test offers calls with the phone permissions
 * granted and checks that the SMS path is still used. The second goes from the last list row
 * through the old number's digits to a new number and its SMS code. row lays the list out so its
 * view holders exist, and type sets a field's text then lets the app react.
 */
package info.zalvirex.mobile.fragment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthPhoneActivity;

/**
 * Sign-in variants beyond SignInTest: calls available on a phone of API 28+ (the call path is closed there,
 * PhoneFillFragment.checkPhoneAuthSuccess), and signing in with a new phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVariantsSignInTest {

    private static final String PHONE = "79131234567";
    private static final String NEW_PHONE = "79990001122";

    /** The host runs SDK 35: the server offers a call and the permissions are granted, and the SMS path still runs. */
    @Test
    public void smsPathRunsAlthoughCallsAreAvailable() {
        AppHost.start();
        // Calls are offered and both phone permissions granted, so the only thing keeping the flow
        // off the call path is the app's own check.
        AppHost.REST.setCallsAvailable(true);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        Activity auth = SignInTest.phoneList();
        int before = AppHost.REST.requests().size();

        row(auth, 0).performClick();
        type(AppHost.fragmentView(auth, PhoneFillFragment.class, R.id.etLostNumbers), "123");
        AppHost.fragmentView(auth, PhoneFillFragment.class, R.id.ibVerify).performClick();
        // The returned field is unused; the call is there to reach the code screen before the
        // request log is read.
        AppHost.fragmentView(auth, VerifyPhoneFragment.class, R.id.etCode); // the SMS code screen

        List<String> sent = AppHost.REST.requests().subList(before, AppHost.REST.requests().size());
        // The call check must come before the SMS request, and no call verification may be sent at
        // all.
        int asked = indexOf(sent, "is_call_available?", "auth_phone=" + PHONE);
        int sms = indexOf(sent, "verify_phone_by_sms?", "abon_phone=" + PHONE);
        assertTrue("is_call_available not asked: " + sent, asked >= 0);
        assertTrue("no SMS after the call check: " + sent, sms > asked);
        assertEquals(-1, indexOf(sent, "verify_phone_by_call"));
        assertNotNull("the server sent no SMS", AppHost.REST.lastSmsCode(PHONE));
        Intent started;
        // Every started activity is drained; intents without a component are allowed, but none may
        // open AuthPhoneActivity.
        while ((started = shadowOf(auth).getNextStartedActivity()) != null) {
            assertTrue("the call path opened", started.getComponent() == null
                    || !AuthPhoneActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** "My number is not in the list" → the old number's digits → a new number → its SMS code → signed in with it. */
    @Test
    public void signsInWithANewPhone() {
        AppHost.start();
        AppHost.REST.setCallsAvailable(false);
        Activity auth = SignInTest.phoneList();
        int before = AppHost.REST.requests().size();

        RecyclerView list = auth.findViewById(R.id.rvList);
        // The last adapter position is the "my number is not in the list" row.
        View other = row(auth, list.getAdapter().getItemCount() - 1);
        assertTrue(AppHost.texts(other).contains("Моего номера нет в списке"));
        other.performClick();

        type(AppHost.fragmentView(auth, OldPhonesFragment.class, R.id.etLostNumbers), "123");
        AppHost.fragmentView(auth, OldPhonesFragment.class, R.id.ibVerify).performClick();
        type(AppHost.fragmentView(auth, NewPhoneFragment.class, R.id.etNewPhone), "+" + NEW_PHONE);
        View verify = AppHost.fragmentView(auth, NewPhoneFragment.class, R.id.ibVerify);
        assertTrue("a full number enables verify", verify.isEnabled());
        verify.performClick();

        EditText codeField = AppHost.fragmentView(auth, VerifyPhoneFragment.class, R.id.etCode);
        List<String> sent = AppHost.REST.requests().subList(before, AppHost.REST.requests().size());
        // All the parts must appear in one request: the SMS for the new number goes out with the
        // old number as abon_phone.
        assertTrue(sent.toString(), indexOf(sent, "verify_phone_by_sms?", "abon_phone=" + PHONE, "auth_phone=" + NEW_PHONE) >= 0);
        String code = AppHost.REST.lastSmsCode(NEW_PHONE);
        assertNotNull("no SMS to the new number", code);

        while (shadowOf(auth).getNextStartedActivity() != null) {
            // the code screen's SMS permission request: not where the job goes next
        }
        type(codeField, code);
        AppHost.fragmentView(auth, VerifyPhoneFragment.class, R.id.ibVerify).performClick();
        SignInTest.signedInToMainScreen(auth, NEW_PHONE);
        assertTrue(indexOf(AppHost.REST.requests().subList(before, AppHost.REST.requests().size()),
                "verify_phone_code?", "auth_phone=" + NEW_PHONE, "code=" + code) >= 0);
    }

    /** The list row at that position, laid out as on a phone's screen. */
    private static View row(Activity auth, int position) {
        RecyclerView list = auth.findViewById(R.id.rvList);
        AppHost.layout(list);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is laid
        // out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
        // A zero-length wait with an always-true condition gives the app a turn to react to the
        // new text.
        AppHost.waitFor(() -> true, 0);
    }

    /**
     * Returns the index of the first request containing every part, or -1 if none does; with no
     * parts, the first request matches and 0 is returned.
     */
    private static int indexOf(List<String> requests, String... parts) {
        for (int i = 0; i < requests.size(); i++) {
            String r = requests.get(i);
            boolean all = true;
            for (String p : parts) {
                all &= r.contains(p);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }
}
