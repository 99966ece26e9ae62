/*
 * Runs the app in Robolectric against the stubbed server in AppHost.REST, signed in as account
 * 200101, and checks the support tab's ListView: the notice or outage and the visit card sit in
 * its header view, and the appeals fill its rows. Each test first stages server data (a notice, an
 * outage, or the first Visit of the account), then opens the tab through supportTab. The tests
 * change the shared RestModel.Visit object directly and put back its refused flag, date and
 * comment in finally blocks, so a failed assertion still leaves an active visit with its old
 * values.
 */
package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import stubs.rest.RestModel;

/** Support tab: notices/outage in the header, the appeals and the technician visit from the server; rescheduling and cancelling the visit. */
@RunWith(RobolectricTestRunner.class)
public class SupportTabTest {

    @Test
    public void showsNoticeAppealsAndVisitThenCancelsVisit() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        // The nanoTime suffix makes the notice text unique, so the row checks below can only match
        // the notice this test added.
        String notice = "Завтра с 10:00 до 12:00 плановая проверка оборудования в вашем доме. " + System.nanoTime();
        AppHost.REST.addNotice(0, 200101, notice);
        // The first visit of the account is the one the card shows; refused is cleared so the
        // server reports it as active until the test cancels it.
        RestModel.Visit visit = AppHost.REST.visits(200101).get(0);
        visit.refused = false;
        try {
            MainSupportFragment support = supportTab();
            ListView list = support.getView().findViewById(R.id.listTickets);

            // header: the newest notice; list: the appeals; the visit card
            View header = header(list);
            // service0 is the first visit card slot in the header; with a single visit, service1
            // stays GONE (checked below).
            View card = header.findViewById(R.id.service0);
            TextView cardTitle = card.findViewById(R.id.tvServiceTitle);
            // The notice, the appeals and the card title arrive over time, so the wait polls until
            // all four are in place rather than checking each once.
            AppHost.waitFor(() -> {
                List<String> t = AppHost.rowTexts(list);
                return t.contains(notice) && t.contains("Низкая скорость") && t.contains("Вопросы по оплате")
                        && visit.theme.equals(cardTitle.getText().toString());
            }, 20000);
            // idle() first runs the tasks already queued, so the delayed show is scheduled before
            // idleFor moves the clock past it.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a single visit card shows after a second
            assertEquals(View.VISIBLE, card.getVisibility());
            assertTrue(AppHost.rowTexts(list).contains(visit.theme));
            assertEquals(View.GONE, header.findViewById(R.id.service1).getVisibility());
            assertTrue(AppHost.rowTexts(list).contains("Теперь всё хорошо, спасибо!")); // last message of appeal 501

            // the user opens the card and cancels the visit
            card.performClick();
            // Cancelling asks for confirmation in an AlertDialog; the wait holds until the latest
            // dialog is actually showing before its button is pressed.
            card.findViewById(R.id.btnRefuseService).performClick();
            AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The stub sets refused when it handles the cancel request; the request log check then
            // ties that request to this visit's id.
            AppHost.waitFor(() -> visit.refused, 15000);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("refuse_service") && r.contains("id_service=" + visit.id)));

            // after a pull to refresh the card is gone
            support.onRefresh(SwipyRefreshLayoutDirection.TOP);
            // The refreshed data no longer holds the refused visit, so its theme leaves the rows
            // and the card is hidden, while the notice stays.
            AppHost.waitFor(() -> !AppHost.rowTexts(list).contains(visit.theme), 15000);
            assertEquals(View.GONE, card.getVisibility());
            assertTrue(AppHost.rowTexts(list).contains(notice));
        } finally {
            // Cleared again even on failure, so later tests still see the visit as active.
            visit.refused = false;
        }
    }

    @Test
    public void reschedulesVisitToPickedFreeTime() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        RestModel.Visit visit = AppHost.REST.visits(200101).get(0);
        visit.refused = false;
        // The old date and comment are kept to check the card text against them and to restore the
        // visit in the finally block.
        java.util.Date oldDate = visit.date;
        String oldComment = visit.comment;
        try {
            MainSupportFragment support = supportTab();
            ListView list = support.getView().findViewById(R.id.listTickets);
            View card = header(list).findViewById(R.id.service0);
            TextView assigned = card.findViewById(R.id.tvAssignDate);
            AppHost.waitFor(() -> visit.theme.equals(((TextView) card.findViewById(R.id.tvServiceTitle)).getText().toString()), 20000);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a single visit card shows after a second
            assertEquals(View.VISIBLE, card.getVisibility());
            String oldText = assigned.getText().toString();
            // The card shows the assigned time formatted by DateUtils.getDateTimeFixed, and the
            // date spinner uses getDateFixed of the same instant.
            assertEquals(DateUtils.getDateTimeFixed(support.getActivity(), oldDate.getTime()), oldText);

            // the user opens the card: the spinners fill with the free dates and times
            card.performClick();
            Spinner spDate = card.findViewById(R.id.spDate);
            Spinner spTime = card.findViewById(R.id.spTime);
            // More than one date is needed so the last entry, picked below, can differ from the
            // visit's current date, which the spinner selects first.
            AppHost.waitFor(() -> spDate.getAdapter().getCount() > 1, 15000);
            assertEquals(DateUtils.getDateFixed(support.getActivity(), oldDate.getTime()), spDate.getSelectedItem().toString());

            // picks the last free day and its last time, types a comment and confirms
            Object dayTimes = spTime.getAdapter();
            pick(spDate, spDate.getAdapter().getCount() - 1);
            AppHost.waitFor(() -> spTime.getAdapter() != dayTimes && spTime.getAdapter().getCount() > 0, 5000);
            spTime.setSelection(spTime.getAdapter().getCount() - 1);
            String day = spDate.getSelectedItem().toString();
            String time = spTime.getSelectedItem().toString();
            // A unique comment lets the wait below recognise this edit once the stub has stored
            // it.
            String comment = "Домофон не работает, позвоните. " + System.nanoTime();
            ((EditText) card.findViewById(R.id.etComment)).setText(comment);
            card.findViewById(R.id.btnEditService).performClick();
            AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // the server records the picked date and time and the comment
            AppHost.waitFor(() -> comment.equals(visit.comment), 15000);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("edit_service") && r.contains("id_service=" + visit.id)));
            assertEquals(day, DateUtils.getDateFixed(support.getActivity(), visit.date.getTime()));
            // The picked time is compared as 24-hour HH:mm in Locale.US against the date the
            // server stored.
            assertEquals(time, new SimpleDateFormat("HH:mm", Locale.US).format(visit.date));

            // the card shows the new date
            support.onRefresh(SwipyRefreshLayoutDirection.TOP);
            // The expected text is taken from the stored date after the edit, so it matches
            // whatever slot was picked.
            String newText = DateUtils.getDateTimeFixed(support.getActivity(), visit.date.getTime());
            AppHost.waitFor(() -> newText.equals(((TextView) header(list).findViewById(R.id.service0)
                    .findViewById(R.id.tvAssignDate)).getText().toString()), 15000);
            // The last free slot must differ from the old assignment for this to hold.
            assertNotEquals(oldText, newText);
        } finally {
            visit.date = oldDate;
            visit.comment = oldComment;
            visit.refused = false;
        }
    }

    @Test
    public void showsOutageOverNotices() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        String outage = "Авария на ул. Ленина, восстановим связь в течение двух часов. " + System.nanoTime();
        // The outage is added for town 1 and street 101; the last argument is passed as the stub
        // expects.
        AppHost.REST.addOutage(1, 101, outage, 2); // 200101 lives in town 1, ул. Ленина
        try {
            MainSupportFragment support = supportTab();
            ListView list = support.getView().findViewById(R.id.listTickets);
            AppHost.waitFor(() -> AppHost.rowTexts(list).contains(outage) && AppHost.rowTexts(list).contains("Низкая скорость"), 20000);
            // all the support requests answered: the outage still heads the tab
            AppHost.waitFor(() -> AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_service")), 10000);
            // A fixed wait after the visit request, so a late notice answer would have had time to
            // replace the headline if it could.
            long answered = System.currentTimeMillis() + 2000; // and two seconds more for the app to take them in
            AppHost.waitFor(() -> System.currentTimeMillis() >= answered, 5000);
            TextView headline = header(list).findViewById(R.id.tvNotification);
            assertEquals(outage, headline.getText().toString());
        } finally {
            // The outage is ended even on failure, so it does not head the tab in later tests.
            AppHost.REST.endOutage(outage);
        }
    }

    /**
     * Launches from LaunchActivity, follows to MainActivity, then polls the fragment manager until
     * a MainSupportFragment has a view and is resumed; the loop keeps the last such fragment it
     * finds.
     */
    private static MainSupportFragment supportTab() {
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        final MainSupportFragment[] found = new MainSupportFragment[1];
        AppHost.waitFor(() -> {
            for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MainSupportFragment && f.getView() != null && f.isResumed()) {
                    found[0] = (MainSupportFragment) f;
                }
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    /** The user picks an item from the spinner's drop-down: the spinner selects it and tells its listener. */
    private static void pick(Spinner spinner, int position) {
        // The listener is called directly rather than left to setSelection, so the time spinner
        // reloads now; idle() then runs what the listener queued.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, spinner.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View header(ListView list) {
        // HeaderViewListAdapter returns the header view itself for header positions, so each call
        // gives the same header instance and the card references taken from it stay live.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }
}
