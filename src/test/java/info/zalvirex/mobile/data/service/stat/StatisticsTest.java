package info.zalvirex.mobile.data.service.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.profile.ProfileHelper;
import io.realm.Realm;

/** J20: signing in by login and SMS code leaves an auth try, then an auth success linked to it, in the stats store. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void signInKeepsTryThenSuccessStats() {
        ShadowLog.stream = System.out; // the analytics SDKs' own log lines, network attempts included
        AppHost.start();
        AppHost.REST.setCallsAvailable(false);
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
        Activity auth = Robolectric.buildActivity(AuthActivityJoin.class).setup().get();
        AppHost.waitFor(() -> auth.findViewById(R.id.etLogin) != null, 10000);
        assertEquals(0, stats().size());

        long before = System.currentTimeMillis();
        ((ViewPager) auth.findViewById(R.id.viewPager)).setCurrentItem(1); // "by login"
        type(auth, R.id.etLogin, "ivanov");
        type(auth, R.id.etPassword, "Qwerty12");
        auth.findViewById(R.id.btnEnter).performClick();
        AppHost.waitFor(() -> {
            RecyclerView list = auth.findViewById(R.id.rvList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 15000);
        List<StatContainerRealm> rows = stats();
        assertEquals(1, rows.size());
        StatContainerRealm attempt = rows.get(0);
        assertEquals(StatContainerRealm.AUTH_TRY, attempt.getType());
        assertEquals(StatContainerRealm.LOGIN, attempt.getAuthType());
        assertTrue(attempt.getIdTry() >= before && attempt.getIdTry() <= System.currentTimeMillis());

        RecyclerView list = auth.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.waitFor(() -> auth.findViewById(R.id.etLostNumbers) != null, 10000);
        type(auth, R.id.etLostNumbers, "123");
        auth.findViewById(R.id.ibVerify).performClick();
        AppHost.waitFor(() -> auth.findViewById(R.id.etCode) != null, 15000);
        type(auth, R.id.etCode, AppHost.REST.lastSmsCode("79131234567"));
        auth.findViewById(R.id.ibVerify).performClick();
        AppHost.waitFor(() -> stats().size() > 1, 20000);

        rows = stats();
        assertEquals(2, rows.size());
        assertEquals(StatContainerRealm.AUTH_TRY, rows.get(0).getType());
        StatContainerRealm success = rows.get(1);
        assertEquals(StatContainerRealm.AUTH_SUCCESS, success.getType());
        assertEquals(attempt.getIdTry(), success.getIdTry()); // the success names the try it ends
        assertTrue(success.getTimeStamp() >= attempt.getTimeStamp());
        // the rows carry no abon id; the account they belong to is the one now signed in
        assertEquals(200101, ProfileHelper.getCurrentUser().getIdAbon());
    }

    private static List<StatContainerRealm> stats() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(StatContainerRealm.class).findAll());
        } finally {
            realm.close();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppHost.waitFor(() -> true, 0);
    }
}
