package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import stubs.rest.RestModel;

/**
 * Main screen tabs (the main screen binds the push token to the account), account tab: balance and services from the
 * server, then a promised payment that the server records.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Test
    public void showsAccountAndTakesPromisedPayment() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        RestModel.Account account = AppHost.REST.account(200101);
        account.deferBegin = null;
        account.deferEnd = null;
        try {
            Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
            assertEquals(MainActivity.class, main.getClass());
            // the main screen binds the phone's push token to the account
            String token = FirebaseInstanceId.getInstance().getToken();
            AppHost.waitFor(() -> account.devices.contains(token), 15000);

            // the user taps the LK tab in the tab strip
            AppHost.tab(main, MainPageAdapter.Page.LK).performClick();

            RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
            String balance = String.format(java.util.Locale.US, "%.2f", account.balance); // other tests may have paid
            AppHost.waitFor(() -> AppHost.texts(list).contains(balance) && AppHost.texts(list).contains("Интернет"), 15000);
            List<String> shown = AppHost.texts(list);
            assertTrue(shown.toString(), shown.contains("Иванов Иван Иванович"));
            assertTrue(shown.toString(), shown.contains("Тариф: Домашний 100"));
            assertTrue(shown.toString(), shown.toString().contains("70101"));

            View delay = list.findViewById(R.id.ibDelayPayment);
            View timer = list.findViewById(R.id.paymentDelayTimer);
            assertTrue(delay.isEnabled());
            assertEquals(View.VISIBLE, delay.getVisibility());
            assertEquals(View.GONE, timer.getVisibility());

            delay.performClick();
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            String offer = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AppHost.waitFor(() -> account.deferEnd != null, 15000);
            assertNotNull(account.deferBegin);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("set_defer_pay")));

            // the app reloads the account and the header swaps the button for the countdown
            AppHost.waitFor(() -> {
                AppHost.layout(list);
                View t = list.findViewById(R.id.paymentDelayTimer);
                return t != null && t.getVisibility() == View.VISIBLE;
            }, 15000);
            assertEquals(View.GONE, list.findViewById(R.id.ibDelayPayment).getVisibility());
            TextView days = list.findViewById(R.id.tvDay);
            AppHost.waitFor(() -> days.getText().length() > 0, 5000);
            assertEquals("3", days.getText().toString()); // three days left of the promised payment
            assertTrue(offer, offer.contains("на 3 дня")); // as many as the offer said
        } finally {
            account.deferBegin = null;
            account.deferEnd = null;
        }
    }
}
