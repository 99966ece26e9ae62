package info.zalvirex.mobile.data.service.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.auth.SignInTest;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.profile.ProfileHelper;
import io.realm.Realm;

/** J20: signing in by login and SMS code leaves an auth try, then an auth success linked to it, in the stats store. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void signInKeepsTryThenSuccessStats() {
        assertEquals(0, stats().size());

        long before = System.currentTimeMillis();
        Activity auth = SignInTest.reachCodeScreen(); // "by login": ivanov's phones, the first one's hidden digits
        List<StatContainerRealm> rows = stats();
        assertEquals(1, rows.size());
        StatContainerRealm attempt = rows.get(0);
        assertEquals(StatContainerRealm.AUTH_TRY, attempt.getType());
        assertEquals(StatContainerRealm.LOGIN, attempt.getAuthType());
        assertTrue(attempt.getIdTry() >= before && attempt.getIdTry() <= System.currentTimeMillis());

        SignInTest.type(auth, R.id.etCode, AppHost.REST.lastSmsCode("79131234567"));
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
}
