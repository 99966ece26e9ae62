/*
 * Robolectric tests that drive the main screen's account tab against the stub REST server reached
 * through AppHost.REST: lifting a block after the debt is paid, ordering a call-back from the
 * sales banner, and switching between two signed-in accounts. Each test starts the host and signs
 * in, then reaches the tab through openAccountTab. Before acting, it polls the list's texts or the
 * stub's state with AppHost.waitFor, since loading happens asynchronously. A test that changes the
 * stub account puts the old values back in finally, so later tests see the seed.
 */
package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.DetailedInfoActivity;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.data.adapter.MainPageAdapter;
import info.zalvirex.mobile.dialog.CallOrderDialog;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import stubs.rest.RestModel;

/**
 * Account tab actions beyond AccountTabTest: unblocking the account, a call-back order from the sales banner,
 * switching the account from the header.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActionsTest {

    @Test
    public void unblocksBlockedAccount() {
        AppHost.start();
        AppHost.signIn(200102, "79039876543");
        RestModel.Account account = AppHost.REST.account(200102);
        // The seed balance is kept so that finally can restore it.
        double balance = account.balance;
        account.balance = 15; // the debt is paid; the services stay blocked until the subscriber asks
        assertTrue(account.blocked);
        try {
            MainActivity main = openAccountTab();
            RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
            // "Интернет" appearing means the services have loaded, so the footer and status rows
            // are bound before they are checked.
            AppHost.waitFor(() -> AppHost.texts(list).contains("Интернет"), 15000);
            View footer = list.findViewById(R.id.llUnlockLayout);
            assertEquals(View.VISIBLE, footer.getVisibility());
            assertTrue(AppHost.texts(list).contains("Услуга отключена"));

            list.findViewById(R.id.llUnlockButton).performClick();
            // Tapping unlock first asks for confirmation; the dialog is found as the latest
            // AlertDialog shown.
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Разблокировать услуги?"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The stub clears blocked only when it handles the unlock request, so this waits on
            // the server side and not on the screen.
            AppHost.waitFor(() -> !account.blocked, 15000);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("unlock_abon")));

            // the user leaves the tab and comes back: the list reloads without the unlock footer
            selectTab(main, MainPageAdapter.Page.NEWS);
            selectTab(main, MainPageAdapter.Page.LK);
            // Each poll lays the list out again, because the reloaded rows are rebound only on
            // layout; until then the footer may not be found, which the null check allows.
            AppHost.waitFor(() -> {
                AppHost.layout(list);
                View f = list.findViewById(R.id.llUnlockLayout);
                return f != null && f.getVisibility() == View.GONE && !AppHost.texts(list).contains("Услуга отключена");
            }, 15000);
            assertFalse(AppHost.texts(list).contains("Разблокировать"));
        } finally {
            account.balance = balance;
            // The account was blocked at the start (asserted above), so blocked is set back to
            // true whatever happened.
            account.blocked = true;
        }
    }

    @Test
    public void ordersCallBackFromSalesBanner() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        // The count taken before the click locates the new ticket: with 3 tickets before, the
        // created one is at index 3.
        int before = AppHost.REST.salesTickets().size();

        MainActivity main = openAccountTab();
        RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Интернет"), 15000);
        View banner = list.findViewById(R.id.ll_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();

        // The banner opens a new activity; follow returns the activity started from main within 5
        // seconds.
        Activity details = AppHost.follow(main, 5000);
        assertEquals(DetailedInfoActivity.class, details.getClass());
        View order = AppHost.fragmentView(details, DetailedInfoFragment.class, R.id.btn_action1);
        order.performClick();

        AppHost.waitFor(() -> AppHost.REST.salesTickets().size() > before, 15000);
        RestModel.SalesTicket ticket = AppHost.REST.salesTickets().get(before);
        assertEquals(200101, ticket.abonId);
        assertEquals("79131234567", ticket.phone);
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("create_sales_ticket")));

        // A one-element array lets the polling lambda hand back the dialog it finds, since a
        // lambda cannot assign a local variable.
        final CallOrderDialog[] shown = new CallOrderDialog[1];
        AppHost.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
                // A dialog fragment only counts once its view exists, because the phone text is
                // read from that view.
                if (f instanceof CallOrderDialog && f.getView() != null) {
                    shown[0] = (CallOrderDialog) f;
                }
            }
            return shown[0] != null;
        }, 15000);
        TextView phone = shown[0].getView().findViewById(R.id.txt_phone);
        assertEquals("Мы перезвоним вам на номер 79131234567 в ближайшее время.", phone.getText().toString());

        shown[0].getView().findViewById(R.id.btnYes).performClick();
        // Confirming in the dialog finishes the details screen; the wait passes once isFinishing
        // turns true.
        AppHost.waitFor(details::isFinishing, 5000);
    }

    /** Two accounts: the header's profile switch shows the other account's services, each row with its tariff line. */
    @Test
    public void switchesAccountFromHeader() {
        AppHost.start();
        ProfileTabTest.signInTwo(200103, "79611112233", 200101, "79131234567");
        MainActivity main = openAccountTab();
        RecyclerView list = AppHost.fragmentView(main, LKFragment.class, R.id.rvList);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Цифровое ТВ"), 15000);
        assertFalse(AppHost.texts(list).contains("Тариф: Пакет «Расширенный»")); // the digital TV row (id 6) hides its tariff line

        list.findViewById(R.id.ibSettings).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        // The header's settings button opens a list dialog, and clicking its first item picks the
        // account to switch to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the rows are reused for the other account's services, the TV one in the row of id 6
        AppHost.waitFor(() -> AppHost.texts(list).contains("Кабельное ТВ"), 15000);
        // The list's texts serve as the failure message, so a failed match shows what was on
        // screen.
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(Arrays.asList("Тариф: Домашний 100", "Тариф: Базовый")));
    }

    private static MainActivity openAccountTab() {
        // The launch activity forwards a signed-in user; follow waits up to 15 seconds for the
        // activity it starts.
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        selectTab(main, MainPageAdapter.Page.LK);
        return (MainActivity) main;
    }

    /** The user taps a tab in the tab strip. */
    private static void selectTab(Activity main, MainPageAdapter.Page page) {
        AppHost.tab(main, page).performClick();
        AppHost.waitFor(() -> true, 100);
    }
}
