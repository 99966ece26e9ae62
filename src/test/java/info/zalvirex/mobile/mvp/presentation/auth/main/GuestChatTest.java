package info.zalvirex.mobile.mvp.presentation.auth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.activity.ChatJobTest;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.service.SmackService;

import stubs.xmpp.ChatWorld;
import stubs.xmpp.XmppStubServer;

/**
 * Guest chat from the sign-in screen: with nobody signed in, the button the server titles
 * (get_button_info) joins the workgroup queue on subject 7339 as the guest 169059 without
 * authorization, with the phone's push token as id_device; an operator takes it and the chat screen opens for that room.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestChatTest {

    private static final int GUEST = 169059;

    @Test
    public void guestAsksFromSignInScreenAndOperatorTakesIt() throws Exception {
        AppHost.start();
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
        AppHost.REST.setButton(1, true, "Спросить без входа");
        try {
            AuthActivityJoin auth = Robolectric.buildActivity(AuthActivityJoin.class).setup().get();
            Button ask = auth.findViewById(R.id.btnRequestChat);
            // the title comes from the server, and the chat needs the app signed in to the XMPP server
            AppHost.waitWithServices(() -> "Спросить без входа".equals(ask.getText().toString())
                    && AppHost.serviceCreated(SmackService.class) && SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED, 30000);
            assertEquals(View.VISIBLE, ask.getVisibility());

            int before = AppHost.XMPP.joins().size();
            ask.performClick();

            AppHost.waitWithServices(() -> AppHost.XMPP.joins().size() > before, 30000);
            XmppStubServer.QueueRequest join = AppHost.XMPP.joins().get(AppHost.XMPP.joins().size() - 1);
            assertEquals("7339", join.field("subjectId"));
            assertEquals("0", join.field("authorization"));
            assertEquals(String.valueOf(GUEST), join.field("subscriberId"));
            assertTrue(join.field("sessionId"), join.field("sessionId").startsWith("dro_" + GUEST + "_"));
            assertNotNull(join.field("id_device"));
            assertEquals(FirebaseInstanceId.getInstance().getToken(), join.field("id_device"));

            ChatWorld.Problem problem = AppHost.XMPP.takeNextRequest("operator1", 20000);
            assertNotNull("no queued request", problem);
            String room = problem.getChatId();

            // the invite becomes join_room; the sign-in screen opens the chat a second later
            ChatActivity chat = ChatJobTest.chatOpenedFrom(auth, room);
            assertEquals(room, ((SessionData) chat.getIntent().getParcelableExtra(SessionData.class.getCanonicalName())).getChatId());
        } finally {
            AppHost.REST.setButton(1, true, "Задать вопрос");
        }
    }

    @Test
    public void buttonHiddenWhenServerSaysSo() {
        AppHost.start();
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstStart(false);
        AppHost.REST.setButton(1, false, "");
        try {
            AuthActivityJoin auth = Robolectric.buildActivity(AuthActivityJoin.class).setup().get();
            Button ask = auth.findViewById(R.id.btnRequestChat);
            // the layout shows it; only the server's answer hides it
            AppHost.waitFor(() -> ask.getVisibility() == View.GONE, 20000);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_button_info")));
        } finally {
            AppHost.REST.setButton(1, true, "Задать вопрос");
        }
    }
}
