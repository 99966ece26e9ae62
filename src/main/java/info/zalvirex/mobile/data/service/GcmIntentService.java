/*
 * Turns incoming push data bundles into local Realm updates, in-app broadcasts and system
 * notifications. processNotification reads the "type" extra and dispatches to handlers for chat
 * messages, service notices, service cancellation, ticket closing or Mixpanel deep links. A bundle
 * with no type goes to showNotifyMessages, which either posts a generic message/badge notification
 * or hands the bundle to the AppMetrica push SDK. Each notification opens through a
 * TaskStackBuilder back stack rooted at AuthActivityJoin or MainActivity, and static flags on
 * ChatActivity and MessagesActivity decide when notifications are suppressed. The constructor
 * depends on App.getAppComponent() to inject the MiscInteractor.
 */
package info.zalvirex.mobile.data.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.GsonBuilder;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.MessagesActivity;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.model.realm.SupportServiceRealm;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.model.SupportMessage;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

public class GcmIntentService {

    // TYPE PUSH
    private static final String CHAT_MESSAGE = "CHAT_MESSAGE";
    /**
     * Values of the "type" extra; processNotification trims the extra before comparing, so "
     * SERVICE_NOTIFY " still matches.
     */
    private static final String SERVICE_NOTIFY = "SERVICE_NOTIFY";
    private static final String SERVICE_CANCEL = "SERVICE_CANCEL";
    private static final String PROBLEM_CLOSE = "PROBLEM_CLOSE";

    /**
     * Results of processNotification: MF_ERROR for a null or empty bundle or when no user is
     * saved; MF_FAIL for an unknown type, a Mixpanel push, or an untyped push that is neither this
     * app's nor AppMetrica's; MF_SUCCESS when handled or deliberately suppressed.
     */
    public static final int MF_ERROR = -1;
    public static final  int MF_FAIL = 0;
    public static final  int MF_SUCCESS = 1;

    private static final int FA_NEW_TASK_CLEAR_TOP_NO_ANIMATION = 335609856;

    /**
     * On Android O and later a notification must name a channel to be shown, so the builder gets
     * the channel id from resources; older versions use the one-argument constructor.
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context.getApplicationContext(),
                    context.getString(R.string.notification_channel_id));
        } else{
            return new NotificationCompat.Builder(context);
        }
    }

    /**
     * Extra key whose presence marks an untyped push as an AppMetrica push in showNotifyMessages.
     */
    private static final String KEY_APP_METRICA = "yamp";

    // keys mixpanel
    private static final String MIXPANEL = "mixpanel";
    private MiscInteractor interactor;
    /**
     * Title for every notification except chat-message ones, which use the chat's theme instead.
     */
    private static final String TITLE = "Техподдержка Good Line";
    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * inject(this) supplies interactor through setInteractor, which showNotifyMessages needs; the
     * context is stored first.
     */
    public GcmIntentService(Context context) {
        this.context = context;
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Inject
    public void setInteractor(MiscInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Forwards the extras, which may be null, and ignores the result code; a null bundle yields
     * MF_ERROR.
     */
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onhandle intent");
        Bundle extras = intent.getExtras();
        processNotification(extras);
    }

    public int processNotification(Bundle extras) {
        if (extras != null && !extras.isEmpty()) {
            String type = extras.getString("type");
            // A missing or blank type marks a generic push, handled in the else branch by
            // showNotifyMessages.
            if (type != null && type.trim().length() > 0) {
                switch (type.trim()) {
                    case CHAT_MESSAGE:
                        // While any chat is open (sProblemId not -1), chat pushes are swallowed
                        // but still reported as MF_SUCCESS; otherwise problem_id must be a numeric
                        // string, or Integer.parseInt throws NumberFormatException out of this
                        // method.
                        if (ChatActivity.sProblemId != -1)
                            return MF_SUCCESS;
                        showNotifyChatMess(extras.getString("gcm.notification.body"), Integer.parseInt(extras.getString("problem_id")));
                        return MF_SUCCESS;
                    case SERVICE_NOTIFY:
                        notifyService(extras.getString("gcm.notification.body"));
                        return MF_SUCCESS;
                    case SERVICE_CANCEL:
                        // service_id must parse as an int; a missing or non-numeric value throws
                        // NumberFormatException.
                        deleteService(Integer.parseInt(extras.getString("service_id")));
                        return MF_SUCCESS;
                    case PROBLEM_CLOSE:
                        closeProblem(Integer.parseInt(extras.getString("problem_id")), extras.getString("gcm.notification.body"));
                        return MF_SUCCESS;
                    case MIXPANEL:
                        // Breaks instead of returning, so Mixpanel pushes end at the final MF_FAIL
                        // even when a notification was posted.
                        processMixPanel(extras);
                        break;
                }
            } else {
                // While MessagesActivity is open, generic pushes show nothing but count as
                // success.
                if (!MessagesActivity.isOpened)
                    return showNotifyMessages(extras);
                else return MF_SUCCESS;
            }
        } else {
            return MF_ERROR;
        }
        return MF_FAIL;
    }

    /**
     * Закрытие обращения
     *
     * @param pId
     * @param message
     */
    private void closeProblem(final int pId, final String message) {
        // Updates the ticket's session row in one transaction, then notifies for rating; if no row
        // has this id, nothing is updated and showNotifyRating returns early, since it looks up
        // the same row.
        Log.d(TAG, "NEW PUSH: Ticket closed. problemId =  " + pId);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class)
                        .equalTo("id", pId)
                        .findFirst();
                if (sessionDataRealm != null) {
                    sessionDataRealm.setStatus(1);
                    // Clears the chat id and marks history as not loaded, so the chat must be
                    // reloaded, and enables a rating update.
                    sessionDataRealm.setChatId("");
                    sessionDataRealm.setHistoryLoaded(false);
                    sessionDataRealm.setUpdateRatingAvailable(true);
                }
            }

        });
        // Closed before showNotifyRating, which opens its own Realm instance.
        realm.close();
        showNotifyRating(message, pId);
    }

    /**
     * Set once in the constructor and used for every notification, broadcast and service start.
     */
    private Context context;

    /**
     * Сервисные нотификации
     *
     * @param message
     */
    private void notifyService(String message) {
        // Posts a notification that opens AuthActivityJoin with action is_need_show_support; it
        // uses notification id 200, the same as createStackIntentsNotification, so each replaces
        // the other.
        Log.d("NEW PUSH", "Notify Service = " + message);
        NotificationCompat.Builder builder = createNotificationBuilder(context);
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(TITLE)
                .setContentText(message)
                .setSmallIcon(R.drawable.avatar_disabled)
                .setAutoCancel(true);

        Intent auth = new Intent(context, AuthActivityJoin.class);
        auth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        auth.setAction("is_need_show_support");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(auth);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                200,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        builder.setContentIntent(resultPendingIntent);
        NotificationManager manager = Utils.createNotificationManager(context);
        manager.notify(200, builder.build());
    }

    /**
     * Отмена сервиса
     *
     * @param serviceId
     */
    private void deleteService(final int serviceId) {
        // Deletes every SupportServiceRealm row with this id inside a transaction, closes Realm,
        // then broadcasts service_cancel carrying the id to in-app receivers.
        Log.d(TAG, "NEW PUSH: Service deleted from CallCenter. serviceId =  " + serviceId);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(SupportServiceRealm.class)
                        .equalTo("id", serviceId).findAll().deleteAllFromRealm();
            }
        });
        realm.close();

        Intent broadcastIntent = new Intent("service_cancel");
        broadcastIntent.putExtra("service_id", serviceId);

        sendIntent(broadcastIntent);
    }

    private void sendIntent(Intent broadcastIntent) {
        // Restricts delivery to this app's own package and adds FLAG_RECEIVER_FOREGROUND so
        // receivers run at foreground priority.
        context.sendBroadcast(broadcastIntent.setPackage(context.getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
    }


    /**
     * Нотификация сообщений
     *
     * @param extras
     */
    private int showNotifyMessages(Bundle extras) {
        // Returns MF_ERROR itself for an empty bundle, because it is also reachable apart from the
        // typed switch.
        if (extras == null || extras.isEmpty())
            return MF_ERROR;
        String message = extras.getString("message");
        String badge = extras.getString("badge");

        // Не наша нотификация
        if (message == null && badge == null) {

            // A bundle with neither message nor badge is not this app's format: bundles carrying
            // yamp go to the AppMetrica SDK, and anything else returns MF_FAIL.
            if (extras.get(KEY_APP_METRICA) != null) {
                MetricaMessagingService metricaMessagingService = new MetricaMessagingService();
                metricaMessagingService.processPush(context, extras);
                return MF_SUCCESS;
            } else {
                return MF_FAIL;
            }
        }

        // Нет сохранённого пользователя
        Realm realm = Realm.getDefaultInstance();
        // Only checks that some user is saved; the row is not otherwise used, and Realm is closed
        // on both paths.
        UserRealm userRealm = realm.where(UserRealm.class).findFirst();
        if (userRealm == null) {
            realm.close();
            return MF_ERROR;
        }
        realm.close();

        Log.d(TAG, extras.toString());

        Log.d(TAG, "NEW PUSH: Notification = " + message);
        // Text joins the two extras, e.g. message "New replies" and badge "2" give "New replies:
        // 2".
        final NotificationCompat.Builder builder = createNotificationBuilder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(TITLE)
                .setContentText(message + ": " + badge)
                .setSmallIcon(R.drawable.avatar_disabled)
                .setAutoCancel(true);

        Intent auth = new Intent(context, AuthActivityJoin.class);
        auth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        auth.setAction("is_need_show_support");

        // Stacked after AuthActivityJoin, so pressing Back from MessagesActivity returns to
        // AuthActivityJoin.
        Intent messagesIntent = new Intent(context, MessagesActivity.class);
        messagesIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(auth);
        stackBuilder.addNextIntent(messagesIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                200,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        builder.setContentIntent(resultPendingIntent);
        final NotificationManager manager = Utils.createNotificationManager(context);
        // Posting happens in the callback passed to getListNewMessage; the callback ignores both
        // the list and the throwable, so the notification does not depend on how the request ends.
        interactor.getListNewMessage(new SubRX<>(new SubRX.IFinally<List<SupportMessage>>() {
            @Override
            public void onFinally(List<SupportMessage> data, Throwable e) {
                manager.notify(Const.MESSAGES_NOTIFICATION_ID, builder.build());
            }
        }),0);

        return MF_SUCCESS;
    }

    /**
     * Нотификация оценке чатов
     * @param message - тело сообщения
     * @param problemId
     */
    private void showNotifyRating(String message, int problemId) {
        // The row is copied into a SessionData before realm.close(), because Realm objects cannot
        // be read after their instance is closed.
        Log.d(TAG, "NEW PUSH: ChatMessage  = " + message + " problemId = " + problemId);
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class)
                .equalTo("id", problemId)
                .findFirst();
        if (sessionDataRealm == null) {
            realm.close();
            return;
        }
        SessionData sessionData = new SessionData(sessionDataRealm);
        realm.close();
        // If this ticket's chat is not on screen, post a rating notification that opens the chat
        // over AuthActivityJoin; otherwise broadcast problem_close so the open chat receives the
        // closure.
        if (ChatActivity.sProblemId != problemId) {
            NotificationCompat.Builder builder = createNotificationBuilder(context);
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(TITLE)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.avatar_disabled)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true);

            Intent auth = new Intent(context, AuthActivityJoin.class);
            auth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            auth.setAction("is_need_show_support");

            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            chatIntent.putExtra(SessionData.class.getCanonicalName(), sessionData);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(auth);
            stackBuilder.addNextIntent(chatIntent);

            // Uses the same notification id, Const.CHAT_NOTIFICATION_ID, as showNotifyChatMess, so
            // a rating notice replaces a pending chat-message notice and vice versa.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    100,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );
            builder.setContentIntent(resultPendingIntent);
            NotificationManager manager = Utils.createNotificationManager(context);
            manager.notify(Const.CHAT_NOTIFICATION_ID, builder.build());
        } else {
            Intent broadcastIntent = new Intent("problem_close");
            broadcastIntent.putExtra("problemId", problemId);
            sendIntent(broadcastIntent);
        }
    }

    /**
     * Нотификация сообщений чата
     *
     * @param message
     * @param problemId
     */
    private void showNotifyChatMess(String message, int problemId) {
        // Works like showNotifyRating, but titles the notification with the chat's theme, restarts
        // the XMPP service first, and shows nothing when that chat is open.
        Log.d(TAG, "NEW PUSH: ChatMessage  = " + message + " problemId = " + problemId);
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class)
                .equalTo("id", problemId)
                .findFirst();
        if (sessionDataRealm == null) {
            realm.close();
            return;
        }
        SessionData sessionData = new SessionData(sessionDataRealm);
        realm.close();
        // Runs for every chat push whose session exists, before deciding whether to notify.
        reStartXMPPService();
        if (ChatActivity.sProblemId != problemId) {
            NotificationCompat.Builder builder = createNotificationBuilder(context);
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(sessionData.getThemeRoom())
                    .setContentText(message)
                    .setSmallIcon(R.drawable.avatar_disabled)
                    .setAutoCancel(true);

            Intent auth = new Intent(context, AuthActivityJoin.class);
            auth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            auth.setAction("is_need_show_support");

            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            chatIntent.putExtra(SessionData.class.getCanonicalName(), sessionData);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(auth);
            stackBuilder.addNextIntent(chatIntent);

            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    100,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );
            builder.setContentIntent(resultPendingIntent);
            NotificationManager manager = Utils.createNotificationManager(context);
            manager.notify(Const.CHAT_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * mixpanel
     */
    private boolean hasUserData() {
        return ProfileHelper.getCurrentUser() != null;
    }

    private void processMixPanel(Bundle extras) {
        Log.d(TAG, "NEW PUSH: MixpanelPush");
        // Mixpanel pushes are dropped when no current profile exists.
        if (!hasUserData()) {
            Log.d(TAG, "MixpanelPush. profile not found. exit.");
            return;
        }
        String message = extras.getString("mp_message");
        String deepLinkJsonString = extras.getString("deeplink");
        Log.d(TAG, "Process MixpanelPush: message = " + message + " deeplink = " + deepLinkJsonString);

        // A push without a deeplink extra posts nothing; Gson returns null for empty input, which
        // is skipped, and malformed JSON throws JsonSyntaxException out of this method.
        if (deepLinkJsonString != null) {
            DeepLink deepLink = createDeepLink(deepLinkJsonString);
            if (deepLink != null) {
                processDeepLink(deepLink, message);
            }
        }
    }

    private void processDeepLink(DeepLink deepLink, String message) {
        // Routes by exact path: profile, cabinet, news and support open MainActivity;
        // notifications opens MessagesActivity; the two payment paths stack PaymentActivity on
        // MainActivity; paymentJkh stacks PaymentJkhActivity's intent. CHAT and unknown paths post
        // nothing, and a null path throws NullPointerException from the string switch.
        switch (deepLink.getPath()) {
            case DeepLink.PROFILE:
                mainPageFragmentNotification(message, deepLink);
                break;
            case DeepLink.CABINET:
                mainPageFragmentNotification(message, deepLink);
                break;
            case DeepLink.NEWS:
                mainPageFragmentNotification(message, deepLink);
                break;
            case DeepLink.SUPPORT:
                mainPageFragmentNotification(message, deepLink);
                break;
            case DeepLink.NOTIFICATION_MESSAGES:
                smsPageFragmentNotification(message, deepLink);
                break;
            case DeepLink.PAY_CONTRACT:
                paymentNotification(message, deepLink);
                break;
            case DeepLink.SELF_PAY:
                paymentNotification(message, deepLink);
                break;
            case DeepLink.PAYMENT_JKH:
                paymentJkhNotification(message, deepLink);
                break;
        }
    }

    /**
     * Same look as the service notification: fixed title, default sound, vibration and lights, and
     * auto-cancel on tap.
     */
    private NotificationCompat.Builder createDefaultBuilder(String message) {
        NotificationCompat.Builder builder = createNotificationBuilder(context);
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(TITLE)
                .setContentText(message)
                .setSmallIcon(R.drawable.avatar_disabled)
                .setAutoCancel(true);
        return builder;
    }

    private void mainPageFragmentNotification(String message, DeepLink deepLink) {

        NotificationCompat.Builder builder = createDefaultBuilder(message);
        Intent profile = new Intent(context, MainActivity.class);
        profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The DeepLink travels as a Parcelable extra keyed by its canonical class name.
        profile.putExtra(DeepLink.class.getCanonicalName(), deepLink);
        createStackIntentsNotification(builder, profile);
        Log.d(TAG, "Process DeepLink: go to profile notification created");
    }

    private void paymentJkhNotification(String message, DeepLink deepLink) {

        NotificationCompat.Builder builder = createDefaultBuilder(message);
        Intent profile = new Intent(context, MainActivity.class);
        profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // This may return null, in which case the error is logged and no notification is posted.
        Intent payment = PaymentJkhActivity.createIntentFromDeepLink(context, deepLink, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (payment == null) {
            Log.e(TAG, "Process DeepLink: go to payment jkh notification ERROR");
            return;
        }
        createStackIntentsNotification(builder, profile, payment);
        Log.d(TAG, "Process DeepLink: go to payment jkh notification created");
    }

    private void smsPageFragmentNotification(String message, DeepLink deepLink) {

        NotificationCompat.Builder builder = createDefaultBuilder(message);
        Intent profile = new Intent(context, MessagesActivity.class);
        profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        profile.putExtra(DeepLink.class.getCanonicalName(), deepLink);
        createStackIntentsNotification(builder, profile);
        Log.d(TAG, "Process DeepLink: go to profile notification created");
    }

    private void paymentNotification(String message, DeepLink deepLink) {

        NotificationCompat.Builder builder = createDefaultBuilder(message);
        Intent profile = new Intent(context, MainActivity.class);
        profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent payment = new Intent(context, PaymentActivity.class);
        payment.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        payment.putExtra(DeepLink.class.getCanonicalName(), deepLink);
        createStackIntentsNotification(builder, profile, payment);
        Log.d(TAG, "Process DeepLink: go to profile notification created");
    }

    /**
     * Adds intents in argument order, so the last one is the screen that opens and the earlier
     * ones form its back stack. Notification id 200 makes each deep-link notification replace the
     * previous one and any notifyService notification.
     */
    private void createStackIntentsNotification(NotificationCompat.Builder builder, Intent... intents) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        for (int i = 0; i < intents.length; i++) {
            stackBuilder.addNextIntent(intents[i]);
        }
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                200,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        builder.setContentIntent(resultPendingIntent);
        NotificationManager manager = Utils.createNotificationManager(context);
        manager.notify(200, builder.build());
    }

    private void reStartXMPPService() {
        Log.d(TAG + " CHAT_DEBUG", " reStartXMPPService()");
        // Asks SmackService, through startService with a custom action, to restart its XMPP
        // session.
        Intent intent = new Intent(context, SmackService.class);
        intent.setAction("restart_xmpp_session_and_check_room_in_oracle");
        context.startService(intent);
    }

    private DeepLink createDeepLink(String jsonString) {
        // Builds a new Gson on each call and fills path, value and type by field name; for example
        // {"path":"/news"} gives value null and type 0, not the empty string of the path-only
        // constructor.
        return new GsonBuilder().create().fromJson(jsonString, DeepLink.class);
    }
}
