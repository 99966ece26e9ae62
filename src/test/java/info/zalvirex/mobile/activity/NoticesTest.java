package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;

/** The provider's notices for a signed-in subscriber, newest first; a pull from the top fetches a newer one. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private static final int ABON = 200101; // Зареченск (town 1)

    // seed notices that 200101 may see, oldest first: everybody's, the town's, and his own
    private static final String BANK = "С первого числа следующего месяца меняются реквизиты для оплаты через банк. Оплата в приложении работает как прежде.";
    private static final String WORKS = "Плановые работы на сети Зареченска в ночь на 15-е число с 02:00 до 05:00. Возможны кратковременные перерывы связи.";
    private static final String AUTOPAY = "Подключите автоплатёж в приложении и не думайте о сроках оплаты.";
    private static final String OWN = "Иван Иванович, с нового месяца на тарифе «Домашний 100» скорость вырастет до 150 Мбит/с без доплаты.";
    private static final String SUPPORT = "Техническая поддержка работает круглосуточно: пишите в чат приложения.";
    // another town's notice
    private static final String OTHER_TOWN = "В Светлогорске открыт новый пункт оплаты: ул. Гагарина, 21.";

    @Test
    public void listsNoticesAndPullFetchesNewer() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        // as MainSupportFragment opens it when the header is tapped
        Activity activity = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        AppHost.waitFor(() -> list != null && notices(list).contains(BANK) && notices(list).contains(SUPPORT), 15000);

        List<String> shown = notices(list);
        String[] newestFirst = {SUPPORT, OWN, AUTOPAY, WORKS, BANK};
        for (int i = 1; i < newestFirst.length; i++) {
            assertTrue(shown.toString(), shown.indexOf(newestFirst[i - 1]) >= 0
                    && shown.indexOf(newestFirst[i - 1]) < shown.indexOf(newestFirst[i]));
        }
        assertFalse(shown.toString(), shown.contains(OTHER_TOWN));
        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.ma_notifications)));

        // the provider posts a notice to this subscriber; the user pulls the list down from the top
        String fresh = "Ваш роутер будет обновлён сегодня в 23:00.";
        AppHost.REST.addNotice(0, ABON, fresh);
        int before = shown.size();
        pullFromTop((MessagesActivity) activity);

        AppHost.waitFor(() -> notices(list).contains(fresh), 15000);
        List<String> after = notices(list);
        assertEquals(after.toString(), fresh, after.get(0));
        assertEquals(after.toString(), before + 1, after.size());
        String last = AppHost.REST.requests().stream().filter(r -> r.contains("list_new_messages")).reduce((a, b) -> b).get();
        assertFalse(last, last.contains("id_last_message=0")); // asked only for what is newer than the top of the list
    }

    @Test
    public void returningToNoticesShowsEachOnce() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        ActivityController<MessagesActivity> screen = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.rvList);
        AppHost.waitFor(() -> notices(list).contains(BANK) && notices(list).contains(SUPPORT), 15000);
        List<String> shown = notices(list);

        // the user leaves the screen and comes back to it
        screen.pause().stop();
        screen.restart().start().resume().postResume();
        long settled = System.currentTimeMillis() + 3000;
        AppHost.waitFor(() -> System.currentTimeMillis() > settled, 5000);

        assertEquals(shown, notices(list));
    }

    /**
     * A finger drags the list down from its top and lifts: the layout starts refreshing, and when its spinner
     * animation ends (Robolectric doesn't run view animations) it tells its listener, the fragment, the direction.
     */
    private static void pullFromTop(MessagesActivity activity) {
        SwipyRefreshLayout srl = activity.findViewById(R.id.srlRefresh);
        AppHost.waitFor(() -> srl.getHeight() > 0, 5000);
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = 50;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y + 800, 0));
        assertTrue(srl.isRefreshing());
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(srl, "mListener");
        listener.onRefresh(srl.getDirection());
    }

    /** The notice texts in list order; every row is laid out. */
    private static List<String> notices(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvContent);
            out.add(text.getText().toString());
        }
        return out;
    }
}
