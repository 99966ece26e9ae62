package info.zalvirex.mobile.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.activity.MessagesActivity;
import info.zalvirex.mobile.chat.SmackConnection;

/**
 * XMPP lifecycle: an old-style screen starts SmackService while it is DISCONNECTED and the
 * service signs in to the chat server; a switch between screens keeps it; when the app goes to the
 * background (no screen resumes within 2 s) App sends xmpp_service_stop and the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SmackLifecycleTest {

    @Test
    public void connectsForScreenAndDisconnectsInBackground() throws Exception {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        List<String> before = AppHost.XMPP.connectedUsers();

        ActivityController<MessagesActivity> screen = Robolectric.buildActivity(MessagesActivity.class).setup();
        AppHost.waitWithServices(() -> SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED, 30000);
        List<String> mine = new ArrayList<>();
        AppHost.waitFor(() -> {
            mine.clear();
            mine.addAll(AppHost.XMPP.connectedUsers());
            mine.removeAll(before);
            return mine.size() == 1;
        }, 10000);

        // a screen change: the screen pauses and one resumes well within 2 s, so the service stays
        screen.pause();
        screen.resume();
        Thread.sleep(3000);
        AppHost.waitWithServices(() -> true, 1000);
        assertFalse(smackActions().toString(), smackActions().contains("xmpp_service_stop"));
        assertEquals(SmackConnection.ConnectionState.AUTHENTICATED, SmackService.getState());

        // the user leaves the app: nothing resumes, and 2 s later App stops the service
        screen.pause().stop();
        AppHost.waitWithServices(() -> SmackService.getState() == SmackConnection.ConnectionState.DISCONNECTED, 15000);
        assertTrue(smackActions().toString(), smackActions().contains("xmpp_service_stop"));
        AppHost.waitFor(() -> !AppHost.XMPP.connectedUsers().contains(mine.get(0)), 10000);
    }

    private static List<String> smackActions() {
        List<String> out = new ArrayList<>();
        for (Intent start : AppHost.serviceStarts()) {
            if (start.getComponent().getClassName().equals(SmackService.class.getName())) {
                out.add(String.valueOf(start.getAction()));
            }
        }
        return out;
    }
}
