/*
 * Tests how the app handles expired tokens against AppHost's REST server, which logs each request
 * as a line beginning "GET path?". The first test expires only the access token. After the launch
 * reaches MainActivity, it checks that the log shows widgets/android with the old token, then
 * refresh_token with the old refresh token, then widgets/android with the new token, and that the
 * stored tokens changed. The second test also expires the refresh token and expects
 * AuthActivityJoin with reautoriize set. The third test requires that no token appears in
 * java.util.logging or ShadowLog output.
 */
package info.zalvirex.mobile.repository.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.profile.ProfileHelper;

/**
 * A call made with an expired access token gets 401; the app refreshes the tokens, stores them and
 * repeats the call once. When the refresh token has expired too, the user is sent to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private static final int ABON = 200101;

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        String oldAccess = ProfileHelper.getUser(ABON).getAccessToken();
        String oldRefresh = ProfileHelper.getUser(ABON).getRefreshToken();
        AppHost.REST.expireAccessTokens(ABON);
        // Requests before this index come from sign-in, so since(from) covers only the launch's
        // calls.
        int from = AppHost.REST.requests().size();

        // the splash loads the banners (widgets/android) with the stored token, then opens the main screen
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());

        User user = ProfileHelper.getUser(ABON);
        String newAccess = user.getAccessToken();
        assertNotEquals(oldAccess, newAccess);
        assertNotEquals(oldRefresh, user.getRefreshToken());
        // ProfileHelper.getAccessToken must agree with the stored User, so both ways of reading
        // give the refreshed token.
        assertEquals(newAccess, ProfileHelper.getAccessToken(ABON));
        List<String> log = since(from);
        int failed = indexOf(log, "widgets/android", oldAccess);
        int refresh = indexOf(log, "refresh_token", oldRefresh);
        int retried = indexOf(log, "widgets/android", newAccess);
        // indexOf gives the first match. A log of [widgets with old token, refresh, widgets with
        // new token] gives 0, 1 and 2 and passes. failed >= 0 rules out a missing first call, and
        // refresh < retried requires the retry to come after the refresh.
        assertTrue(log.toString(), failed >= 0 && failed < refresh && refresh < retried);
    }

    @Test
    public void expiredRefreshTokenSendsTheUserToSignIn() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        AppHost.REST.expireAccessTokens(ABON);
        AppHost.REST.expireRefreshTokens(ABON);
        int from = AppHost.REST.requests().size();

        // The launch is not followed; the starts it queues are read from the application's shadow
        // instead.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        final Intent[] auth = new Intent[1];
        AppHost.waitFor(() -> {
            Intent next;
            // Each poll drains the whole queue of started intents, because sign-in need not be the
            // first intent started.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (AuthActivityJoin.class.getName().equals(next.getComponent().getClassName())) {
                    auth[0] = next;
                }
            }
            return auth[0] != null;
        }, 15000);

        // The start must carry reautoriize set to true; false is the default when the extra is
        // missing.
        assertTrue(auth[0].getBooleanExtra("reautoriize", false));
        // An empty part matches any refresh_token request, so this only checks that a refresh was
        // attempted.
        assertTrue(since(from).toString(), indexOf(since(from), "refresh_token", "") >= 0);
    }

    @Test
    public void refreshedTokensStayOutOfTheLog() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        String oldRefresh = ProfileHelper.getUser(ABON).getRefreshToken();
        AppHost.REST.expireAccessTokens(ABON);
        // OkHttp logs through java.util.logging here (through android.util.Log on a device)
        final List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getLoggerName() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Attaching to the root logger catches records from every named logger; the finally block
        // removes the handler so later tests do not add to this list.
        Logger.getLogger("").addHandler(handler);
        try {
            AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        } finally {
            Logger.getLogger("").removeHandler(handler);
        }

        User user = ProfileHelper.getUser(ABON);
        // ShadowLog holds what passed through android.util.Log, and its lines are checked together
        // with the java.util.logging ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.tag + ": " + item.msg);
        }
        for (String line : lines) {
            assertFalse(line, line.contains(oldRefresh) || line.contains(user.getRefreshToken())
                    || line.contains(user.getAccessToken()));
        }
    }

    /**
     * The copy stays fixed even if the request log grows while it is being checked.
     */
    private static List<String> since(int from) {
        List<String> all = AppHost.REST.requests();
        return new ArrayList<>(all.subList(from, all.size()));
    }

    private static int indexOf(List<String> log, String path, String part) {
        for (int i = 0; i < log.size(); i++) {
            String r = log.get(i);
            // The prefix requires a GET whose path is followed directly by "?", so a longer path
            // does not match; part may appear anywhere in the line.
            if (r.startsWith("GET " + path + "?") && r.contains(part)) {
                return i;
            }
        }
        return -1;
    }
}
