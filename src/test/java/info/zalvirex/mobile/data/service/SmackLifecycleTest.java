package info.zalvirex.mobile.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.activity.MessagesActivity;
import info.zalvirex.mobile.chat.SmackConnection;

/**
 * J22 XMPP lifecycle: an old-style screen starts SmackService while it is DISCONNECTED and the
 * service signs in to the chat server; a switch between screens keeps it; when the app goes to the
 * background (no screen resumes within 2 s) App sends xmpp_service_stop and the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SmackLifecycleTest {

    private ServiceController<SmackService> smack;
    private final List<String> actions = new ArrayList<>();

    @Test
    public void connectsForScreenAndDisconnectsInBackground() throws Exception {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        if (SmackService.getState() != SmackConnection.ConnectionState.DISCONNECTED) {
            // a connection an earlier test in this JVM left open; a new process starts without one
            SmackConnection.getInstance(RuntimeEnvironment.getApplication()).destroy();
        }
        List<String> before = AppHost.XMPP.connectedUsers();

        ActivityController<MessagesActivity> screen = Robolectric.buildActivity(MessagesActivity.class).setup();
        waitFor(() -> SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED, 30000);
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
        runStartedServices();
        assertFalse(actions.toString(), actions.contains("xmpp_service_stop"));
        assertEquals(SmackConnection.ConnectionState.AUTHENTICATED, SmackService.getState());

        // the user leaves the app: nothing resumes, and 2 s later App stops the service
        screen.pause().stop();
        waitFor(() -> SmackService.getState() == SmackConnection.ConnectionState.DISCONNECTED, 15000);
        assertTrue(actions.toString(), actions.contains("xmpp_service_stop"));
        AppHost.waitFor(() -> !AppHost.XMPP.connectedUsers().contains(mine.get(0)), 10000);
    }

    // ===== the system's part: started services are created and given their start intents

    private void waitFor(BooleanSupplier condition, long ms) {
        AppHost.waitFor(() -> {
            runStartedServices();
            return condition.getAsBoolean();
        }, ms);
    }

    private void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(SmackService.class.getName())) {
                continue; // only SmackService belongs to this job
            }
            actions.add(String.valueOf(intent.getAction()));
            if (smack == null) {
                smack = Robolectric.buildService(SmackService.class, intent).create();
            }
            smack.withIntent(intent).startCommand(0, 0);
        }
    }
}
