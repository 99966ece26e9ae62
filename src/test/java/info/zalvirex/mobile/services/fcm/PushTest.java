/*
 * Passes FCMService.onMessageReceived RemoteMessage bundles shaped as FCM delivers them, then
 * reads the notifications it posted through Robolectric's shadow NotificationManager.
 * SERVICE_NOTIFY is expected as notification 200, opening AuthActivityJoin with action
 * is_need_show_support. PROBLEM_CLOSE must update the appeal stored in MiscLocalStorage and post
 * notification 100, which opens AuthActivityJoin with ChatActivity above it. A message with no
 * type posts notification 200, with the badge count in its text, on a channel the app created.
 * Each test first signs in the same subscriber.
 */
package info.zalvirex.mobile.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.mvp.domain.repositories.MiscLocalStorage;

/**
 * Push notifications: a message as FCM delivers it reaches FCMService, which turns it into the
 * notification the user sees (SERVICE_NOTIFY) or closes the stored appeal and offers its chat for
 * rating (PROBLEM_CLOSE).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final int ABON = 200101;

    @Test
    public void serviceNotifyShowsNotificationThatOpensSupport() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        deliver(push("SERVICE_NOTIFY", "Мастер придёт завтра с 10 до 12"));

        Notification shown = notification(200);
        assertEquals("Мастер придёт завтра с 10 до 12", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntents gives the stack the PendingIntent starts; a single intent means no
        // screen lies beneath sign-in.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(1, stack.length);
        assertEquals(AuthActivityJoin.class.getName(), stack[0].getComponent().getClassName());
        assertEquals("is_need_show_support", stack[0].getAction());
    }

    @Test
    public void problemCloseMarksAppealClosedAndOffersItsChat() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        // The id 4711 and this chat room are what the PROBLEM_CLOSE push must find and change.
        SessionData session = new SessionData(4711, "chat4711@conference.openfire");
        session.setAbonId(ABON);
        session.setThemeRoom("Не работает интернет");
        session.setStatusLabel("В работе");
        session.setLastMessage("");
        session.setDate(new Date());
        session.setHistoryLoaded(true);
        new MiscLocalStorage().saveSessionData(session); // as the chat stored the open appeal

        Bundle data = push("PROBLEM_CLOSE", "Ваше обращение закрыто. Оцените работу специалиста");
        // problem_id arrives as a string and must be matched to the session's integer id.
        data.putString("problem_id", "4711");
        deliver(data);

        SessionData stored = new MiscLocalStorage().getSessionDataById(4711);
        // Closing sets status 1, allows a rating and clears the chat id, while the session stays
        // stored under 4711.
        assertEquals(1, stored.getStatus());
        assertTrue(stored.isUpdateRatingAvailable());
        assertEquals("", stored.getChatId());

        Notification shown = notification(100);
        assertEquals("Ваше обращение закрыто. Оцените работу специалиста",
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        // Two intents mean sign-in sits below the chat, so Back from the chat lands on sign-in.
        assertEquals(2, stack.length);
        assertEquals(AuthActivityJoin.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), stack[1].getComponent().getClassName());
        // The chat receives the session as a Parcelable under SessionData's canonical name.
        SessionData opened = stack[1].getParcelableExtra(SessionData.class.getCanonicalName());
        assertEquals(4711, opened.getId());
    }

    @Test
    public void messagePushWithoutTypeShowsNotificationOnAppChannel() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        // a push with no type: the support's new messages, with their count as the badge
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("google.message_id", "0:1500000000000001%abcdef");
        data.putString("message", "Новое сообщение от поддержки");
        data.putString("badge", "1");
        deliver(data);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This notification is polled for up to 15 seconds before it is read.
        AppHost.waitFor(() -> shadowOf(manager).getNotification(200) != null, 15000);
        Notification shown = notification(200);
        // The badge value "1" must follow the message after ": ".
        assertEquals("Новое сообщение от поддержки: 1", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // from Android 8 the system posts a notification only on a channel that the app created
        assertNotNull(shown.getChannelId());
        // The channel must also be registered in the manager, not only named on the notification.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }

    /** The data of a message as FCM hands it to the app: its own keys beside the sender's data and notification body. */
    private static Bundle push(String type, String body) {
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("google.message_id", "0:1500000000000000%abcdef");
        // gcm.notification.body is the key under which a RemoteMessage built from a bundle finds
        // the notification body; type selects how the service handles the message.
        data.putString("gcm.notification.body", body);
        data.putString("type", type);
        return data;
    }

    private static void deliver(Bundle data) {
        // A fresh service is created for each delivery, so onCreate has run before the message
        // arrives.
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        AppHost.waitFor(() -> true, 0);
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(id);
        assertNotNull("no notification " + id, shown);
        return shown;
    }
}
