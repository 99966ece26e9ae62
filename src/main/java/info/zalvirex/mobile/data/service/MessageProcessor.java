/*
 * Takes chat-message intents on the service's worker thread, stores each message as a
 * ChatMessageRealm row, moves rows through the statuses prepare, ready, in queue and sent, and
 * tells other parts of the app through broadcasts. onHandleIntent picks a branch by the intent
 * action. Outgoing and incoming text is parsed into display text plus an attachment json and saved
 * by createFromDTO. Rows in the prepare status are finished later on a separate thread by
 * prepareMessage, which uploads attachments, rewrites the json and saves the row again by xmppId.
 * Each helper opens and closes its own default Realm, and ChatActivity.sProblemId decides which
 * notifications are suppressed.
 */
package info.zalvirex.mobile.data.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ChatActivity;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.chat.tasks.ResponseResult;
import info.zalvirex.mobile.chat.utils.BotUtils;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.chat.utils.Uploader;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.DTOChatMessage;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent for one intent at a time on its own worker thread. The threads
 * started for prepareMessage run outside that queue, so a prepare can still be running when later
 * intents are handled.
 */
public class MessageProcessor extends IntentService {

    private static final String TAG = "MessageProcessor";
    /**
     * Set by the injection in onCreate. notifyChatTimeout checks it for null before use.
     */
    @Inject
    MiscRepository miscRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, the service posts a minimal notification on the service channel and
        // goes foreground with id 1 before it handles any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.createNotificationManager(this, R.string.notification_channel_service, "service");
            Notification notification = new Notification.Builder(this, getString(R.string.notification_channel_service))
                                                .setWhen(System.currentTimeMillis())
                                                .setContentTitle(getString(R.string.app_name))
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .build();
            startForeground(1, notification);
        }
        // Injection happens in onCreate, so miscRepository is filled before IntentService delivers
        // the first intent to onHandleIntent.
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * IntentService needs a name for its worker thread, so the simple class name is passed.
     */
    public MessageProcessor() {
        super(MessageProcessor.class.getSimpleName());
    }

    /**
     * Defers to IntentService, which queues the intent for onHandleIntent. Its return value
     * controls whether the system restarts the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no action or extras, so there is nothing to do.
        if (intent == null) return;
        String action = intent.getAction();

        // This check is separate from the else-if chain below. A notify_tray intent matches none
        // of those actions, so it only refreshes the tray notification.
        if (action != null && action.equals("notify_tray")) {
            sendNotification();
        }

        // Read for every action. The notify_tray and notify_timeout branches never use it, so it
        // may be absent there.
        DTOChatMessage dtoChatMessage = intent.getParcelableExtra(DTOChatMessage.class.getCanonicalName());
        if ("updatee_out_message".equals(action)) {
            Log.d(TAG, "update ready message: " + dtoChatMessage);
            // Marks the stored row as sent. The row is found by xmppId, problemId and chatId taken
            // together.
            changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_SENDED);
        } else if ("process_queued_message".equals(action)) {
            // This branch requires the DTO extra, because its problemId selects the rows. Ready
            // rows are sent again first, then queued rows are reprocessed.
            ArrayList<DTOChatMessage> readyChatMessages = getReadyMessages(dtoChatMessage.getProblemId());
            for (final DTOChatMessage finalDtoChatMessage : readyChatMessages) {
                Log.d(TAG, "try resend ready message: " + finalDtoChatMessage);
                pushChatHandler(finalDtoChatMessage);
                // The 100 ms pause spaces out the send broadcasts for one problem.
                SystemClock.sleep(100);
            }

            ArrayList<DTOChatMessage> list = getQueuedMessages(dtoChatMessage.getProblemId());
            Log.d(TAG,
                  "take intent from handler cid = " + dtoChatMessage.getChatId() + " pid = " +
                  dtoChatMessage.getProblemId() + " queued size = " + list.size());
            for (final DTOChatMessage finalDtoChatMessage : list) {
                // Queued rows can have been stored with an empty chat id, since processOutMessage
                // queues when chatId is empty. Each row gets the intent's current chat id before
                // it is reprocessed.
                finalDtoChatMessage.setChatId(dtoChatMessage.getChatId());
                SystemClock.sleep(100);
                processQueuedMessages(finalDtoChatMessage);
            }
        } else if ("process_out_message".equals(action)) {
            processOutMessage(dtoChatMessage);
        } else if ("process_incoming_message".equals(action)) {
            processInMessage(dtoChatMessage);
        } else if ("process_system_message".equals(action)) {
            processSystemMessage(dtoChatMessage);
        } else if ("notify_timeout".equals(action)) {
            // This action carries a SessionData extra instead of a message. notifyChatTimeout
            // reads its id and chat id, so the extra is required.
            final SessionData dtoSessionData = intent.getParcelableExtra(SessionData.class.getCanonicalName());
            notifyChatTimeout(dtoSessionData);
        }
    }

    /**
     * The DTO is stored with the status and type it already carries, then broadcast to the chat
     * screen. No parsing and no notification happen here.
     */
    private void processSystemMessage(final DTOChatMessage dtoChatMessage) {
        createFromDTO(dtoChatMessage);
        pushChatActivity(dtoChatMessage);
    }

    /**
     * The status is recomputed from the stored json. If the json does not parse, status stays 0, the
     * switch does nothing and the row is saved again with status 0, ready for the next pass. The
     * date is reset to the resend time.
     */
    private void processQueuedMessages(final DTOChatMessage dtoChatMessage) {
        Log.d(TAG, "process queued message " + dtoChatMessage);
        JSONObject jsonObject;
        int status = 0;
        try {
            jsonObject = new JSONObject(dtoChatMessage.getJson());
            // With TYPE_RIGHT, getStatus returns READY unless some attachment has the type image
            // or video, in which case it returns PREPARE.
            status = getStatus(jsonObject, ChatMessageRealm.TYPE_RIGHT);
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        dtoChatMessage.setStatus(status);
        dtoChatMessage.setCurrentDate( new Date().getTime());
        // date is the local time shifted by SmackConnection.serverTimeDiff, while currentDate
        // keeps the local time. For example, a local time of 1000 with a diff of 50 stores date
        // 1050.
        dtoChatMessage.setDate(dtoChatMessage.getCurrentDate() + SmackConnection.serverTimeDiff);
        // This runs before changeStatusChatMessage below. The row then already carries the new
        // chat id, which changeStatusChatMessage needs for its match on chatId.
        updateFromDTO(dtoChatMessage);
        switch (status) {
            case ChatMessageRealm.STATUS_PREPARE:
                // Attachment uploads block, so preparing runs on a new thread and the worker goes
                // on with the next queued row.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        prepareMessage(dtoChatMessage);
                    }
                }).start();
                break;
            case ChatMessageRealm.STATUS_READY:
                // Any other status, such as 0 after a json parse failure, is only saved by
                // updateFromDTO above.
                changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_READY);
                pushChatHandler(dtoChatMessage);
                setSessionDataChanged(dtoChatMessage);
                break;
        }
        Log.d(TAG, "queue end  " + dtoChatMessage);
    }

    /**
     * Uploads the local file named by the first attachment entry and returns READY or IN_QUEUE. On
     * success the json becomes one entry with the uploaded urls, the uploaded url is added to the
     * source content, and the row is saved again. For example, a mime of "image/gif" stores the
     * type "gif", while "image/jpeg" stores "image/jpeg" as given. A JSONException anywhere
     * returns IN_QUEUE without saving.
     */
    private int loadLocalAttachment(DTOChatMessage dtoChatMessage) {
        JSONObject jsonGetMessage = null;
        try {
            jsonGetMessage = new JSONObject(dtoChatMessage.getJson());
            JSONArray attachment = jsonGetMessage.getJSONArray("attachment");
            JSONObject object = attachment.getJSONObject(0);
            String original_link = object.getString("original_link");
            String attachmentType = object.getString("attachment_type");
            String deleteLink = null;
            // For gif entries thumb_link is not read, so no local file is deleted after the
            // upload.
            if (!attachmentType.equals("gif")) {
                deleteLink = object.getString("thumb_link");
            }

            File loadFile = new File(original_link);
            ResponseResult result = Uploader.uploadFile(loadFile);
            if (result.getError() != null) {
                // The row is marked as queued here. The caller prepareMessage writes the same
                // status again and asks for a rooms query.
                changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_IN_QUEUE);
                Log.d(TAG, "response error " + result.getError());
                return ChatMessageRealm.STATUS_IN_QUEUE;
            } else {
                JSONObject jo = new JSONObject();
                jo.put("original_link", result.getUrl());
                jo.put("thumb_link", result.getThumbUrl());
                if (result.getMime().endsWith("gif")) {
                    jo.put("attachment_type", "gif");
                } else {
                    jo.put("attachment_type", result.getMime());
                }
                jo.put("is_local_file", false);

                JSONArray array2 = new JSONArray();
                array2.put(jo);

                JSONObject jsonObjectAttach = new JSONObject();
                jsonObjectAttach.put("attachment", array2);

                dtoChatMessage.setJson(jsonObjectAttach.toString());
                dtoChatMessage.setStatus(ChatMessageRealm.STATUS_READY);
                dtoChatMessage.setCurrentDate(new Date().getTime());
                dtoChatMessage.setDate(dtoChatMessage.getCurrentDate() + SmackConnection.serverTimeDiff);

                // For bot forms, the link goes into the bot source through BotUtils and the text
                // is rebuilt from the bot message with links removed. Plain messages append a
                // space and the url to the source and strip links from the existing text.
                if (dtoChatMessage.isBotForm()) {
                    String sourceContent = BotUtils.addAttachmetLink(dtoChatMessage.getSourceContent(), result.getUrl());
                    dtoChatMessage.setSourceContent(sourceContent);
                    sourceContent = BotUtils.getMe2BotMessage(dtoChatMessage.getSourceContent());
                    String textContent = ChatUtils.removeLinksFromFS(sourceContent, jsonObjectAttach);
                    dtoChatMessage.setTextContent(textContent);
                } else {
                    String sourceContent = dtoChatMessage.getSourceContent() + " " + result.getUrl();
                    dtoChatMessage.setSourceContent(sourceContent);
                    String textContent = ChatUtils.removeLinksFromFS(dtoChatMessage.getTextContent(), jsonObjectAttach);
                    dtoChatMessage.setTextContent(textContent);
                }

                updateFromDTO(dtoChatMessage);

                // The local thumbnail file is deleted only after the row already points at the
                // remote urls.
                if (deleteLink != null) {
                    File f = new File(deleteLink);
                    f.delete();
                }
            }
            return ChatMessageRealm.STATUS_READY;
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return ChatMessageRealm.STATUS_IN_QUEUE;
    }

    /**
     * Walks the attachment entries. The first local-file entry hands the whole message to
     * loadLocalAttachment and ends the method, so any entries after it are not visited. Youtube
     * entries and links that already start with the file-server prefix are kept as they are. Any
     * other link is uploaded again with uploadUrl and replaced by an "image" entry. Once every
     * entry is handled, the json is rewritten, the status is set to READY, and the message is
     * routed by type.
     */
    private void prepareMessage(final DTOChatMessage dtoChatMessage) {
        try {
            JSONObject jsonGetMessage = new JSONObject(dtoChatMessage.getJson());
            JSONArray attachment = jsonGetMessage.getJSONArray("attachment");
            ArrayList linkArray = new ArrayList(attachment.length());
            for (int i = 0; i < attachment.length(); i++) {
                JSONObject object = attachment.getJSONObject(i);

                // An entry without is_local_file throws JSONException. The catch at the end then
                // only logs, and the row stays in its current status.
                if (object.getBoolean("is_local_file")) {
                    int status = loadLocalAttachment(dtoChatMessage);
                    // loadLocalAttachment returns only IN_QUEUE or READY, so one of these two
                    // branches always returns.
                    if (status == ChatMessageRealm.STATUS_IN_QUEUE) {
                        changeStatusChatMessage(dtoChatMessage, status);
                        pushChatManager();
                        return;
                    } else if (status == ChatMessageRealm.STATUS_READY) {
                        pushChatHandler(dtoChatMessage);
                        setSessionDataChanged(dtoChatMessage);
                        return;
                    }
                }

                String original_link = object.getString("original_link");

                JSONObject jo = new JSONObject();
                if (object.getString("attachment_type").equals("youtube"))
                    linkArray.add(object);
                else {
                    // Links under this prefix count as already uploaded and are copied through
                    // unchanged.
                    if (original_link.startsWith("https://filesrv.isp.example/")) {
                        linkArray.add(object);
                    } else {
                        ResponseResult result = Uploader.uploadUrl(original_link);
                        if (result.getError() != null) {
                            // The error "Not image." still keeps the link, using the result url as
                            // both the original and the thumbnail. Any other error queues the
                            // message and returns before the json is rewritten.
                            if ("Not image.".equals((result.getError()))) {
                                jo.put("original_link", result.getUrl());
                                jo.put("thumb_link", result.getUrl());
                                jo.put("attachment_type", "image");
                                jo.put("is_local_file", false);
                                linkArray.add(jo);
                            } else {
                                changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_IN_QUEUE);
                                pushChatManager();
                                return;
                            }
                        } else {
                            jo.put("original_link", result.getUrl());
                            jo.put("thumb_link", result.getThumbUrl());
                            jo.put("attachment_type", "image");
                            jo.put("is_local_file", false);
                            linkArray.add(jo);
                        }
                    }
                }
            }

            JSONObject attach = new JSONObject();
            try {
                // The list holds both original JSONObject entries and newly built ones. Each
                // becomes one element of the new attachment array.
                attach.put("attachment", new JSONArray(linkArray));
            } catch (JSONException e) {
                Log.e(TAG, "ERROR: ", e);
            }
            dtoChatMessage.setJson(attach.toString());

            // Only outgoing messages get a new local and server-shifted date. Incoming ones keep
            // their received date.
            if (dtoChatMessage.getType() == ChatMessageRealm.TYPE_RIGHT) {
                dtoChatMessage.setCurrentDate( new Date().getTime());
                dtoChatMessage.setDate(dtoChatMessage.getCurrentDate() + SmackConnection.serverTimeDiff);
            }
            dtoChatMessage.setStatus(ChatMessageRealm.STATUS_READY);
            updateFromDTO(dtoChatMessage);
            // Outgoing rows go to the send handler. Incoming rows update the session, refresh the
            // notification and reach the chat screen. Other types are only saved.
            switch (dtoChatMessage.getType()) {
                case ChatMessageRealm.TYPE_RIGHT:
                    pushChatHandler(dtoChatMessage);
                    setSessionDataChanged(dtoChatMessage);
                    break;
                case ChatMessageRealm.TYPE_LEFT:
                    setSessionDataChanged(dtoChatMessage);
                    sendNotification();
                    pushChatActivity(dtoChatMessage);
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
    }

    /**
     * First saves the message, either as a prepared local attachment or as parsed text. Then the
     * message is queued unless the connection is authenticated, there is a chat id, and
     * ChatManager knows that chat. Otherwise it is sent, prepared or only recorded, depending on
     * the status set during parsing.
     */
    private void processOutMessage(final DTOChatMessage dtoChatMessage) {
        Log.d(TAG, "out start dtoChatMessage: " + dtoChatMessage.shortString());
        if (dtoChatMessage.getLocalAttachmentJson() != null) {
            processOutLocalAttachment(dtoChatMessage);
        } else {
            parseOutMessageAndSave(dtoChatMessage);
        }

        String chatId = dtoChatMessage.getChatId();
        if (SmackService.getState() != SmackConnection.ConnectionState.AUTHENTICATED) {
            // Each of the three checks writes IN_QUEUE and broadcasts query_rooms. The row stays
            // queued until a process_queued_message intent reprocesses it.
            changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_IN_QUEUE);
            pushChatManager();
        } else if (chatId == null || chatId.length() == 0) {
            changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_IN_QUEUE);
            pushChatManager();
        } else if (!ChatManager.hasChat(chatId)) {
            changeStatusChatMessage(dtoChatMessage, ChatMessageRealm.STATUS_IN_QUEUE);
            pushChatManager();
        } else {
            switch (dtoChatMessage.getStatus()) {
                case ChatMessageRealm.STATUS_PREPARE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            prepareMessage(dtoChatMessage);
                        }
                    }).start();
                    break;
                case ChatMessageRealm.STATUS_READY:
                    pushChatHandler(dtoChatMessage);
                    setSessionDataChanged(dtoChatMessage);
                    break;
                // SENDED is set by parseOutMessageAndSave when the message came with an xmppId, so
                // there is nothing left to send and only the session summary is touched.
                case ChatMessageRealm.STATUS_SENDED:
                    setSessionDataChanged(dtoChatMessage);
                    break;
            }
            Log.d(TAG, "out end dtoChatMessage:" + dtoChatMessage.shortString());
        }
    }

    /**
     * Incoming messages with image or video attachments are saved as PREPARE. Their notification
     * and chat-screen broadcast come later, from prepareMessage on its own thread. All other
     * incoming messages are announced right away.
     */
    private void processInMessage(final DTOChatMessage dtoChatMessage) {
        Log.d(TAG, "in start dtoChatMessage: " + dtoChatMessage.shortString());
        parseInMessageAndSave(dtoChatMessage);
        if (dtoChatMessage.getStatus() == ChatMessageRealm.STATUS_PREPARE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    prepareMessage(dtoChatMessage);
                }
            }).start();
            Log.d(TAG, "in start prepare thread dtoChatMessage: " + dtoChatMessage.shortString());
        } else {
            setSessionDataChanged(dtoChatMessage);
            sendNotification();
            pushChatActivity(dtoChatMessage);
            Log.d(TAG, "in end dtoChatMessage: " + dtoChatMessage.shortString());
        }
    }

    /**
     * Finds the SessionDataRealm whose id equals the message's problemId. It marks that session as
     * changed, stamps it with the local time, and stores a preview as its last message. When an
     * attachment exists, ChatUtils.getLastMess builds the preview from the text and the first
     * attachment entry. If no session row exists, nothing is written.
     */
    private void setSessionDataChanged(final DTOChatMessage dtoChatMessage) {
        Realm realm = Realm.getDefaultInstance();

        final SessionDataRealm sessionData =
                realm.where(SessionDataRealm.class).equalTo("id", dtoChatMessage.getProblemId()).findFirst();
        if (sessionData != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    String textContent = dtoChatMessage.getTextContent();
                    try {
                        // A null or empty json skips the attachment lookup, and the plain text
                        // content becomes the preview.
                        if (dtoChatMessage.getJson() != null && dtoChatMessage.getJson().length() > 0) {
                            JSONArray array = new JSONObject(dtoChatMessage.getJson()).getJSONArray("attachment");
                            if (array.length() != 0) {
                                textContent = ChatUtils.getLastMess(textContent, array.getJSONObject(0));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sessionData.setChanged(true);
                    sessionData.setDate(new Date().getTime());
                    sessionData.setLastMessage(textContent);
                }
            });
        }

        realm.close();
    }

    /**
     * Wraps the single local attachment object as {"attachment":[item]}, gives the message a fresh
     * random xmppId, and stores it as an outgoing PREPARE row. If the json does not parse, the DTO
     * keeps its previous json but the row is still created.
     */
    private void processOutLocalAttachment(DTOChatMessage dtoChatMessage)
    {
        String json = null;

        ArrayList array = new ArrayList(2);
        try {
            JSONObject attachmentItem = new JSONObject(dtoChatMessage.getLocalAttachmentJson());

            array.add(attachmentItem);
            JSONObject attach = new JSONObject();
            attach.put("attachment", new JSONArray(array));
            json = attach.toString();
            dtoChatMessage.setJson(json);

        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }

        dtoChatMessage.setXmppId(UUID.randomUUID().toString());
        dtoChatMessage.setStatus(ChatMessageRealm.STATUS_PREPARE);
        dtoChatMessage.setType(ChatMessageRealm.TYPE_RIGHT);
        createFromDTO(dtoChatMessage);
        Log.d(TAG, " process out local: " + dtoChatMessage + " json" + dtoChatMessage.getJson());
    }

    /**
     * Sets the type to outgoing, turns bot-form source into display text, and extracts links from
     * the text into the attachment json. A non-empty xmppId marks the message as already sent:
     * links are stripped from the text, and the row is saved and shown. Otherwise it gets a UUID
     * xmppId and a status from getStatus, and its text keeps the links. getXmppId must not be null
     * here.
     */
    private void parseOutMessageAndSave(DTOChatMessage dtoChatMessage) {
        String sourceContent;
        dtoChatMessage.setType(ChatMessageRealm.TYPE_RIGHT);
        if (dtoChatMessage.isBotForm()) {
            sourceContent = dtoChatMessage.getSourceContent();
            sourceContent = BotUtils.getMe2BotMessage(sourceContent);
            dtoChatMessage.setTextContent(sourceContent);
        } else {
            dtoChatMessage.setTextContent(dtoChatMessage.getSourceContent());
        }

        JSONObject jsonObject = ChatUtils.getLinks(dtoChatMessage.getTextContent());
        dtoChatMessage.setJson(jsonObject.toString());
        if (dtoChatMessage.getXmppId().length() != 0) {
            dtoChatMessage.setStatus(ChatMessageRealm.STATUS_SENDED);
            dtoChatMessage.setTextContent(ChatUtils.removeLinksFromFS(dtoChatMessage.getTextContent(), jsonObject));
            createFromDTO(dtoChatMessage);
            pushChatActivity(dtoChatMessage);
        } else {
            dtoChatMessage.setXmppId(UUID.randomUUID().toString());
            dtoChatMessage.setStatus(getStatus(jsonObject, ChatMessageRealm.TYPE_RIGHT));
            createFromDTO(dtoChatMessage);
        }
    }

    /**
     * Starts from READY for outgoing and DELIVERED for any other type, and switches to PREPARE
     * when any entry is an image or video. For example, the entries youtube then image give
     * PREPARE. Without an "attachment" key, the starting status is returned. If an entry lacks
     * attachment_type, the status reached so far is returned.
     */
    private int getStatus(JSONObject jsonObject, int type) {
        int status;
        if (type == ChatMessageRealm.TYPE_RIGHT) status = ChatMessageRealm.STATUS_READY;
        else status = ChatMessageRealm.STATUS_DELIVERED;
        try {
            JSONArray array = jsonObject.getJSONArray("attachment");
            for (int j = 0; j < array.length(); j++) {
                JSONObject attach = array.getJSONObject(j);
                switch (attach.getString("attachment_type")) {
                    case "image":
                        status = ChatMessageRealm.STATUS_PREPARE;
                        break;
                    case "video":
                        status = ChatMessageRealm.STATUS_PREPARE;
                        break;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return status;
    }

    /**
     * Converts bot-form source into the bot message and keeps its hint and action form. It then
     * splits out links and stores the message as incoming. A bot message with empty text and no
     * attachments is saved as TYPE_BLANK with DELIVERED, which keeps it out of the unread queries
     * below.
     */
    private void parseInMessageAndSave(DTOChatMessage dtoChatMessage) {
        String sourceContent;
        sourceContent = dtoChatMessage.getSourceContent();
        int type = ChatMessageRealm.TYPE_LEFT;
        if (dtoChatMessage.isBotForm()) {
            String botMessage = BotUtils.getBot2MeMessage(sourceContent);
            String hint = BotUtils.getMessageHint(sourceContent);
            if (hint != null) dtoChatMessage.setHint(hint);
            dtoChatMessage.setActionForm(BotUtils.getActionForm(sourceContent));
            sourceContent = botMessage;
        }

        JSONObject jsonObject = ChatUtils.getLinks(sourceContent);
        dtoChatMessage.setTextContent(ChatUtils.removeLinksFromFS(sourceContent, jsonObject));
        dtoChatMessage.setJson(jsonObject.toString());
        try {
            // The empty check uses the converted bot text, not the raw source. A form that carries
            // only a hint or action form therefore still counts as blank.
            if (dtoChatMessage.isBotForm() &&
                sourceContent.length() == 0 &&
                jsonObject.getJSONArray("attachment").length() == 0) {
                // A JSONException on the attachment lookup skips both branches. The row is then
                // saved as TYPE_LEFT with the status the DTO already had.
                dtoChatMessage.setStatus(ChatMessageRealm.STATUS_DELIVERED);
                type = ChatMessageRealm.TYPE_BLANK;
            } else {
                dtoChatMessage.setStatus(getStatus(jsonObject, ChatMessageRealm.TYPE_LEFT));
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        dtoChatMessage.setType(type);
        createFromDTO(dtoChatMessage);
    }

    /**
     * Matches on xmppId, problemId and chatId together, so a DTO whose chat id differs from the
     * stored row changes nothing. When no row matches, the method returns without writing.
     */
    private void changeStatusChatMessage(DTOChatMessage dtoChatMessage, int status) {
        Realm realm = Realm.getDefaultInstance();

        ChatMessageRealm chatMessageRealm = realm.where(ChatMessageRealm.class)
                .equalTo("xmppId", dtoChatMessage.getXmppId())
                .equalTo("problemId", dtoChatMessage.getProblemId())
                .equalTo("chatId", dtoChatMessage.getChatId())
                .findFirst();

        if (chatMessageRealm == null) {
            realm.close();
            return;
        }

        realm.beginTransaction();
        chatMessageRealm.setStatus(status);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the queued rows of one problem as DTO copies. The copies stay usable after the Realm
     * is closed, while managed rows do not.
     */
    private ArrayList<DTOChatMessage> getQueuedMessages(int problemId) {
        ArrayList<DTOChatMessage> arrayList;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> chatMessages =
                realm.where(ChatMessageRealm.class).equalTo("problemId", problemId)
                        .equalTo("status", ChatMessageRealm.STATUS_IN_QUEUE).findAll();
        chatMessages.sort("date");
        arrayList = new ArrayList<>(chatMessages.size());
        for (ChatMessageRealm chatMessage : chatMessages) {
            arrayList.add(new DTOChatMessage(chatMessage));
        }
        realm.close();
        return arrayList;
    }

    /**
     * Same as getQueuedMessages, but selects rows in the READY status, which are sent again first.
     */
    private ArrayList<DTOChatMessage> getReadyMessages(int problemId) {
        ArrayList<DTOChatMessage> arrayList;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> chatMessages =
                realm.where(ChatMessageRealm.class).equalTo("problemId", problemId)
                        .equalTo("status", ChatMessageRealm.STATUS_READY).findAll();
        chatMessages.sort("date");
        arrayList = new ArrayList<>(chatMessages.size());
        for (ChatMessageRealm chatMessage : chatMessages) {
            arrayList.add(new DTOChatMessage(chatMessage));
        }
        realm.close();
        return arrayList;
    }

    /**
     * Sends the message with its chat id as the "send_message" broadcast. setPackage limits
     * delivery to receivers in this app.
     */
    private void pushChatHandler(DTOChatMessage dtoChatMessage) {
        Intent broadcastIntent = new Intent("send_message");
        broadcastIntent.putExtra("chatId", dtoChatMessage.getChatId());
        broadcastIntent.putExtra(DTOChatMessage.class.getCanonicalName(), dtoChatMessage);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Unlike the other two pushes, this goes through LocalBroadcastManager. Only receivers
     * registered with it in this process get query_rooms.
     */
    private void pushChatManager() {
        Intent broadcastIntent = new Intent("query_rooms");
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * This broadcast reuses the action name of the incoming-message service intent, but it goes to
     * receivers, not back to this service.
     */
    private void pushChatActivity(DTOChatMessage dtoChatMessage) {
        Intent broadcastIntent = new Intent("process_incoming_message");
        broadcastIntent.putExtra(DTOChatMessage.class.getCanonicalName(), dtoChatMessage);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Builds one tray notification from the unread incoming rows. For the one user id checked
     * here, the anon query is used, which also deletes unread rows from other chats. With several
     * messages, the title gives the total count and the text lists the themes of the other
     * problems. With one message, the text is its content, unless that chat is open. The same
     * notification id replaces any earlier one, and the sound plays only for a single message.
     */
    private void sendNotification() {
        ArrayList<DTOChatMessage> dtoChatMessages;
        if (AbonHelper.getCurrentUserId() == 169059) {
            dtoChatMessages = getUnreadAnonMessages();
        } else {
            dtoChatMessages = getUnreadMessages();
        }

        if (dtoChatMessages.size() == 0) return;

        String contentTille = "title";
        String contentText = "content";

        NotificationCompat.Builder builder = GcmIntentService.createNotificationBuilder(getApplicationContext())
                .setSmallIcon(R.drawable.avatar_disabled)
                .setAutoCancel(true);

        Intent notificationIntent = new Intent(this, AuthActivityJoin.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        notificationIntent.setAction("is_need_show_support");

        Intent activityIntent = null;
        if (dtoChatMessages.size() > 1) {
            //Multi messages
            ArrayList<Integer> problemIdList = new ArrayList();
            for (DTOChatMessage dtoChatMessage : dtoChatMessages) {
                // The problem shown in ChatActivity is left out, but its messages still count in
                // the title. For example, 3 unread messages with 2 in the open chat give the title
                // "3 …" and one theme.
                if (!problemIdList.contains(dtoChatMessage.getProblemId()) && dtoChatMessage.getProblemId() != ChatActivity.sProblemId) {
                    problemIdList.add(dtoChatMessage.getProblemId());
                }
            }

            StringBuilder sb = new StringBuilder("");
            // Themes are joined with commas. Ids [5, 8] with themes "A" and "B" give "A,B". If
            // theme 8 is missing, the text is "A,", and if theme 5 is missing it is "B".
            for (int i = 0; i < problemIdList.size(); i++) {
                if (i == problemIdList.size() - 1) {
                    String last = getTheme(problemIdList.get(i));
                    if (last != null) {
                        sb.append(last);
                    }
                } else {
                    String str = getTheme(problemIdList.get(i));
                    if (str != null) {
                        sb.append(str).append(",");
                    }
                }
            }
            Log.d(TAG, "pids = " + problemIdList);

            contentText = sb.toString();
            contentTille = dtoChatMessages.size() + " " + getApplicationContext().getString(R.string.ma_new_messages);

            // A tap opens a chat only when exactly one other problem remains. Its session may be
            // null, and the check further down then leaves the chat screen off the back stack.
            if (problemIdList.size() == 1) {
                activityIntent = createSingleMessageIntent();
                SessionData sessionData = getSessionData(problemIdList.get(0));
                activityIntent.putExtra(SessionData.class.getCanonicalName(), sessionData);
            }

        } else if (dtoChatMessages.size() == 1) {
            //Single message
            DTOChatMessage dtoChatMessage = dtoChatMessages.get(0);

            //Если юзер находится в чате, про который пришло оповещение,тогда пуш не отображаем
            if (dtoChatMessage.getProblemId() == ChatActivity.sProblemId) {
                return;
            }

            contentText = dtoChatMessage.getTextContent();
            activityIntent = createSingleMessageIntent();
            SessionData dtoSessionData = getSessionData(dtoChatMessage.getProblemId());
            // Without a stored session, one is built from the message's problem and chat ids, so a
            // tap can still open that chat.
            if (dtoSessionData == null) {
                dtoSessionData = new SessionData(dtoChatMessage.getProblemId(), dtoChatMessage.getChatId());
            }

            activityIntent.putExtra(SessionData.class.getCanonicalName(), dtoSessionData);
            contentTille = dtoSessionData.getThemeRoom();
        }

        builder.setContentTitle(contentTille);
        builder.setContentText(contentText);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(notificationIntent);
        if (activityIntent != null) {
            SessionData dtoSessionData;
            dtoSessionData = activityIntent.getParcelableExtra(SessionData.class.getCanonicalName());
            // ChatActivity is put above AuthActivityJoin only when a session exists and is not the
            // one already on screen.
            if (dtoSessionData != null && dtoSessionData.getId() != ChatActivity.sProblemId)
                stackBuilder.addNextIntent(activityIntent);
        }
        // FLAG_CANCEL_CURRENT with request code 200 replaces the pending intent left by an earlier
        // notification, including one from notifyChateg.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(200, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(contentIntent);

        NotificationManager manager = Utils.createNotificationManager(getApplicationContext());
        // With no manager, neither the notification nor the sound is produced.
        if (manager == null) return;
        manager.notify(Const.CHAT_NOTIFICATION_ID, builder.build());

        if (dtoChatMessages.size() == 1) {
            playNotifySound();
        }
    }

    /**
     * Shown when the session check confirms the chat, as handled in CheckChatListener. A tap opens
     * the auth screen and then ChatActivity for that session, the sound plays, and the XMPP
     * service is stopped afterwards.
     */
    private void notifyChateg(SessionData sessionData) {
        if (sessionData == null) return;

        String contentTille = sessionData.getThemeRoom();
        NotificationCompat.Builder builder = GcmIntentService.createNotificationBuilder(getApplicationContext())
                .setSmallIcon(R.drawable.avatar_disabled)
                .setAutoCancel(true);

        Intent notificationIntent = new Intent(this, AuthActivityJoin.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        notificationIntent.setAction("is_need_show_support");

        String contentText = getApplicationContext().getString(R.string.ma_chat_notify);
        Intent activityIntent = createSingleMessageIntent();
        activityIntent.putExtra(SessionData.class.getCanonicalName(), sessionData);

        builder.setContentTitle(contentTille);
        builder.setContentText(contentText);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(notificationIntent);
        stackBuilder.addNextIntent(activityIntent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(200, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(contentIntent);

        NotificationManager manager = Utils.createNotificationManager(getApplicationContext());
        manager.notify(Const.CHAT_NOTIFICATION_ID, builder.build());

        playNotifySound();

        //убираем сокет
        stopXMPPService();
    }

    /**
     * Returns at once while ChatActivity.sProblemId is anything other than -1. Otherwise it asks
     * the repository for the session state by problem id and hands the outcome to a
     * CheckChatListener. The SessionData extra must be present. With no injected repository,
     * nothing happens.
     */
    private void notifyChatTimeout(final SessionData dtoSessionData) {
        //Если юзер находится в чате, про который пришло оповещение,тогда пуш не отображаем
        if (ChatActivity.sProblemId != -1) return;

        Log.d(TAG, "notify chat by chat id = " + dtoSessionData.getChatId());
            if (miscRepository != null) {
                miscRepository.checkSessionStateByProblemId(new SubRX<>(
                        new SubRX.IFinally<SessionData>() {
                            @Override
                            public void onFinally(SessionData result, Throwable error) {
                                CheckChatListener checkChatListener =
                                        new CheckChatListener(dtoSessionData);

                                if (error != null) {
                                    checkChatListener.onRequestFail();
                                    error.printStackTrace();
                                } else {
                                    checkChatListener.onSuccess(result);
                                }
                            }
                        }), dtoSessionData.getId());
            }
    }

    /**
     * stopService finds the service by its component, SmackService.
     */
    private void stopXMPPService() {
        Intent i = new Intent(getApplicationContext(), SmackService.class);
        i.setAction("xmpp_service_stop");
        stopService(i);
        Log.d("MessageProcessor CHAT_DEBUG", " stopXMPPService()");
    }

    /**
     * Callers add a SessionData extra, which ChatActivity receives when the notification is
     * tapped.
     */
    private Intent createSingleMessageIntent() {
        Intent notificationIntent = new Intent(getApplicationContext(), ChatActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return notificationIntent;
    }

    /**
     * Copies every unread row for the current user into DTOs before the Realm is closed.
     */
    private ArrayList<DTOChatMessage> getUnreadMessages() {
        ArrayList<DTOChatMessage> arrayList;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> chatMessages = getAllUnreadMessagesFromRealm(realm);
        arrayList = new ArrayList<>();
        for (ChatMessageRealm chatMessage : chatMessages) {
            arrayList.add(new DTOChatMessage(chatMessage));
        }
        realm.close();
        return arrayList;
    }


    /**
     * Uses the chat of the last unread row and returns only that chat's unread messages. In a
     * transaction it also deletes the unread rows of every other chat. With no unread rows, the
     * list is empty. If the delete fails, the error is printed, and the same-chat results are
     * still copied.
     */
    private ArrayList<DTOChatMessage> getUnreadAnonMessages() {
        ArrayList<DTOChatMessage> arrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> chatMessages = null;

        chatMessages = getAllUnreadMessagesFromRealm(realm);

        if (chatMessages.size() == 0) {
            realm.close();
            return arrayList;
        } else {
            final ChatMessageRealm lastMessage = chatMessages.last();
            if (lastMessage != null) {
                // The same-chat results are gathered before the delete, which only removes rows
                // from other chats, so this set is not emptied.
                chatMessages = getAnonMessagesFromRealm(realm, true, lastMessage.getChatId());
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<ChatMessageRealm> chatMessages2 =
                                    getAnonMessagesFromRealm(realm, false, lastMessage.getChatId());
                            chatMessages2.deleteAllFromRealm();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                realm.close();
                return arrayList;
            }
        }

        for (ChatMessageRealm chatMessage : chatMessages) {
            arrayList.add(new DTOChatMessage(chatMessage));
        }
        realm.close();
        return arrayList;
    }

    /**
     * Applies the same unread filter as getAllUnreadMessagesFromRealm. isSameChat then keeps only
     * the given chat id when true, or every other chat id when false.
     */
    private RealmResults<ChatMessageRealm> getAnonMessagesFromRealm(Realm realm,
                                                                    boolean isSameChat, String chatId) {
        RealmQuery query = realm.where(ChatMessageRealm.class)
                .equalTo("abonId", AbonHelper.getCurrentUserId(realm))
                .notEqualTo("type", ChatMessageRealm.TYPE_SYSTEM)
                .notEqualTo("type", ChatMessageRealm.TYPE_RIGHT)
                .notEqualTo("type", ChatMessageRealm.TYPE_BLANK)
                .notEqualTo("status", ChatMessageRealm.STATUS_DISPLAYED)
                .notEqualTo("chatId", "");

        if (isSameChat) {
            query.equalTo("chatId", chatId);
        } else {
            query.notEqualTo("chatId", chatId);
        }

        return query.findAll();
    }

    /**
     * Unread means rows of the current user that are not system, outgoing or blank, are not yet
     * DISPLAYED, and have a non-empty chat id.
     */
    private RealmResults<ChatMessageRealm> getAllUnreadMessagesFromRealm(Realm realm) {
        return realm.where(ChatMessageRealm.class)
                .equalTo("abonId", AbonHelper.getCurrentUserId(realm))
                .notEqualTo("type", ChatMessageRealm.TYPE_SYSTEM)
                .notEqualTo("type", ChatMessageRealm.TYPE_RIGHT)
                .notEqualTo("type", ChatMessageRealm.TYPE_BLANK)
                .notEqualTo("status", ChatMessageRealm.STATUS_DISPLAYED)
                .notEqualTo("chatId", "")
                .findAll();
    }

    /**
     * Always inserts a new row, so two calls with one xmppId leave two rows, and updateFromDTO
     * then changes only the first it finds. abonId is set to the current user before copying.
     * textContent must not be null, and its newlines are stored as <br> only here, not in
     * updateFromDTO.
     */
    private void createFromDTO(DTOChatMessage dtoChatMessage) {
        Realm realm = Realm.getDefaultInstance();
        dtoChatMessage.setAbonId(AbonHelper.getCurrentUserId(realm));
        realm.beginTransaction();
        ChatMessageRealm chatMessageRealm = realm.createObject(ChatMessageRealm.class);
        chatMessageRealm.setOracleId(dtoChatMessage.getOracleId());
        chatMessageRealm.setBotForm(dtoChatMessage.isBotForm());
        chatMessageRealm.setTextContent(dtoChatMessage.getTextContent().replaceAll("\n", "<br>"));
        chatMessageRealm.setSourceContent(dtoChatMessage.getSourceContent());
        chatMessageRealm.setAbonId(dtoChatMessage.getAbonId());
        chatMessageRealm.setChatId(dtoChatMessage.getChatId());
        chatMessageRealm.setDate(dtoChatMessage.getDate());
        chatMessageRealm.setCurrentDate(dtoChatMessage.getCurrentDate());
        chatMessageRealm.setFrom(dtoChatMessage.getFrom());
        chatMessageRealm.setHint(dtoChatMessage.getHint());
        chatMessageRealm.setJson(dtoChatMessage.getJson());
        chatMessageRealm.setLogin(dtoChatMessage.getLogin());
        chatMessageRealm.setStatus(dtoChatMessage.getStatus());
        chatMessageRealm.setProblemId(dtoChatMessage.getProblemId());
        chatMessageRealm.setXmppId(dtoChatMessage.getXmppId());
        chatMessageRealm.setType(dtoChatMessage.getType());

        realm.commitTransaction();
        realm.close();
        Log.d(TAG, "createFromDTO: " + dtoChatMessage);
    }

    /**
     * Overwrites every field of the first row with this xmppId, using only xmppId to match, unlike
     * changeStatusChatMessage. A row must already exist for that id. Text is stored as given,
     * without newline conversion.
     */
    private void updateFromDTO(DTOChatMessage dtoChatMessage) {
        Realm realm = Realm.getDefaultInstance();
        dtoChatMessage.setAbonId(AbonHelper.getCurrentUserId(realm));
        realm.beginTransaction();
        ChatMessageRealm chatMessageRealm = realm.where(ChatMessageRealm.class).equalTo("xmppId", dtoChatMessage.getXmppId()).findFirst();
        chatMessageRealm.setOracleId(dtoChatMessage.getOracleId());
        chatMessageRealm.setBotForm(dtoChatMessage.isBotForm());
        chatMessageRealm.setTextContent(dtoChatMessage.getTextContent());
        chatMessageRealm.setSourceContent(dtoChatMessage.getSourceContent());
        chatMessageRealm.setAbonId(dtoChatMessage.getAbonId());
        chatMessageRealm.setChatId(dtoChatMessage.getChatId());
        chatMessageRealm.setDate(dtoChatMessage.getDate());
        chatMessageRealm.setCurrentDate(dtoChatMessage.getCurrentDate());
        chatMessageRealm.setFrom(dtoChatMessage.getFrom());
        chatMessageRealm.setHint(dtoChatMessage.getHint());
        chatMessageRealm.setJson(dtoChatMessage.getJson());
        chatMessageRealm.setLogin(dtoChatMessage.getLogin());
        chatMessageRealm.setStatus(dtoChatMessage.getStatus());
        chatMessageRealm.setProblemId(dtoChatMessage.getProblemId());
        chatMessageRealm.setXmppId(dtoChatMessage.getXmppId());
        chatMessageRealm.setType(dtoChatMessage.getType());

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a DTO copy of the session whose id equals problemId, or null if there is none.
     */
    private SessionData getSessionData(int problemId) {
        SessionData sessionData = null;
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
        if (sessionDataRealm != null) {
            sessionData = new SessionData(sessionDataRealm);
        }
        realm.close();
        return sessionData;
    }

    /**
     * Returns the room theme of that session, or null when no session row exists.
     */
    private String getTheme(int problemId) {
        String theme = null;
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm =
                realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
        if (sessionDataRealm != null) theme = sessionDataRealm.getThemeRoom();
        realm.close();
        return theme;
    }

    /**
     * Holds the session known locally when the timeout arrived. onSuccess compares it with the
     * session returned by the repository. For example, local chat "c1" against a returned status 0
     * and chat "c1" posts the notification, while chat "c2", any other status or a null result
     * only logs.
     */
    private class CheckChatListener {

        SessionData mDTOSessionData;

        CheckChatListener(SessionData dtoSessionData) {
            mDTOSessionData = dtoSessionData;
            Log.d(TAG, "Check sessiondata in oracle by problem id = " +
                        mDTOSessionData.getId() + " cid = " + mDTOSessionData.getChatId());
        }

        public void onSuccess(SessionData dtoSessionData) {
            Log.d(TAG, "Check sessiondata in oracle by problem id = " +
                       mDTOSessionData.getId() + " cid = " + mDTOSessionData.getChatId() +
                       " request success ");
            if (dtoSessionData != null) {
                String chatId = dtoSessionData.getChatId();
                if (dtoSessionData.getStatus() == 0 && chatId != null && chatId.equals(mDTOSessionData.getChatId())) {
                    // The returned status is copied onto the local session before it is attached
                    // to the notification intent.
                    mDTOSessionData.setStatus(dtoSessionData.getStatus());
                    notifyChateg(mDTOSessionData);
                }
            } else {
                Log.d(TAG, "Check sessiondata in oracle by problem id = " +
                           mDTOSessionData.getId() + " cid = " + mDTOSessionData.getChatId() +
                           " request success  no active session. Notification canceled.");
            }
        }

        /**
         * A failed request only logs, and no notification is shown.
         */
        public void onRequestFail() {
            Log.d(TAG, "Check sessiondata in oracle by problem id = " +
                       mDTOSessionData.getId() + " cid = " + mDTOSessionData.getChatId() +
                       " request fail!  no active session. Notification canceled.");
        }
    }

    /**
     * Plays the default notification ringtone once. It does nothing when the system returns no
     * ringtone.
     */
    private void playNotifySound() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        if (r != null) {
            r.play();
        }
    }

    /**
     * Returning null means clients cannot bind to this service. It works only through intents sent
     * to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
