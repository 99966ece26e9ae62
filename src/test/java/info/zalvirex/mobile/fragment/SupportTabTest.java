package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import stubs.rest.RestModel;

/** J7 support tab: notices/outage in the header, the appeals and the technician visit from the server; cancelling the visit. */
@RunWith(RobolectricTestRunner.class)
public class SupportTabTest {

    @Test
    public void showsNoticeAppealsAndVisitThenCancelsVisit() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        String notice = "Завтра с 10:00 до 12:00 плановая проверка оборудования в вашем доме. " + System.nanoTime();
        AppHost.REST.addNotice(0, 200101, notice);
        RestModel.Visit visit = AppHost.REST.visits(200101).get(0);
        visit.refused = false;
        try {
            MainSupportFragment support = supportTab();
            ListView list = support.getView().findViewById(R.id.listTickets);

            // header: the newest notice; list: the appeals; the visit card
            View header = header(list);
            View card = header.findViewById(R.id.service0);
            TextView cardTitle = card.findViewById(R.id.tvServiceTitle);
            AppHost.waitFor(() -> {
                List<String> t = AppHost.rowTexts(list);
                return t.contains(notice) && t.contains("Низкая скорость") && t.contains("Вопросы по оплате")
                        && visit.theme.equals(cardTitle.getText().toString());
            }, 20000);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a single visit card shows after a second
            assertEquals(View.VISIBLE, card.getVisibility());
            assertTrue(AppHost.rowTexts(list).contains(visit.theme));
            assertEquals(View.GONE, header.findViewById(R.id.service1).getVisibility());
            assertTrue(AppHost.rowTexts(list).contains("Теперь всё хорошо, спасибо!")); // last message of appeal 501

            // the user opens the card and cancels the visit
            card.performClick();
            card.findViewById(R.id.btnRefuseService).performClick();
            AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AppHost.waitFor(() -> visit.refused, 15000);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("refuse_service") && r.contains("id_service=" + visit.id)));

            // after a pull to refresh the card is gone
            support.onRefresh(SwipyRefreshLayoutDirection.TOP);
            AppHost.waitFor(() -> !AppHost.rowTexts(list).contains(visit.theme), 15000);
            assertEquals(View.GONE, card.getVisibility());
            assertTrue(AppHost.rowTexts(list).contains(notice));
        } finally {
            visit.refused = false;
        }
    }

    @Test
    public void showsOutageOverNotices() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        String outage = "Авария на ул. Ленина, восстановим связь в течение двух часов. " + System.nanoTime();
        AppHost.REST.addOutage(1, 101, outage, 2); // 200101 lives in town 1, ул. Ленина
        try {
            MainSupportFragment support = supportTab();
            ListView list = support.getView().findViewById(R.id.listTickets);
            AppHost.waitFor(() -> AppHost.rowTexts(list).contains(outage) && AppHost.rowTexts(list).contains("Низкая скорость"), 20000);
            // all the support requests answered: the outage still heads the tab
            AppHost.waitFor(() -> AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_service")), 10000);
            idle(2000);
            TextView headline = header(list).findViewById(R.id.tvNotification);
            assertEquals(outage, headline.getText().toString());
        } finally {
            AppHost.REST.endOutage(outage);
        }
    }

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

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static View header(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }
}
