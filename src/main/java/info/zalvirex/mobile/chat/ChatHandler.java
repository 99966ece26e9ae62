/*
 * Handles one XMPP multi-user chat room for the current user over a Smack TCP connection. The
 * class registers itself as both stanza filter and synchronous listener, so every stanza whose
 * sender contains the room JID flows into processPacket. Incoming messages become DTOChatMessage
 * objects handed to the MessageProcessor service through intents whose action names choose the
 * handling. Presence changes become system messages about operators joining or leaving, and typing
 * notices are broadcast inside the app. In the other direction, a broadcast receiver turns in-app
 * send, typing and read intents into outgoing stanzas. The list of seen XMPP ids, seeded from
 * Realm at construction, stops the same message from being processed twice, and destroy undoes the
 * receiver and listener registrations.
 */
package info.zalvirex.mobile.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.chat.xmpp.Operator;
import info.zalvirex.mobile.chat.xmpp.XMPPUtils;
import info.zalvirex.mobile.chat.xmpp.packet.ChatEvent;
import info.zalvirex.mobile.chat.xmpp.packet.DelayInfo;
import info.zalvirex.mobile.chat.xmpp.packet.MUCUser;
import info.zalvirex.mobile.chat.xmpp.providers.ChatEventProvider;
import info.zalvirex.mobile.chat.xmpp.providers.DelayInfoProvider;
import info.zalvirex.mobile.data.model.dto.DTOChatMessage;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.service.MessageProcessor;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.CircleTransform;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Acts as its own filter and listener, so accept and processPacket share the room JID, the current
 * operator and the list of seen ids.
 */
public class ChatHandler implements StanzaListener, StanzaFilter {

    private static final String TAG = "XMPP_" + ChatHandler.class.getSimpleName();
    /**
     * Generated once per handler, so every typing notification this handler sends carries the same
     * packet id.
     */
    private final String mEventPacketID = XMPPUtils.getRandomId(4);
    private XMPPTCPConnection mXmpptcpConnection;
    private final Context mApplicationContext;
    private String mRoomJid;
    private String mRandomResource;
    private BroadcastReceiver mReceiver;
    private String mChatId;
    private Operator mCurrentOperator;
    /**
     * Id of the current user; any nick starting with this id followed by "_" is treated as the
     * user's own, e.g. id 42 matches nick "42_abc".
     */
    private int mAbonId;
    /**
     * XMPP ids already known for this chat. It is checked before live, delayed and system messages
     * are saved, and appended once they are accepted, so redelivered stanzas are ignored. It only
     * grows while the handler lives.
     */
    private ArrayList<String> mAllMessagesInChat;
    /**
     * Last presences that produced a join or leave notice; their stanza ids are compared so a
     * repeated presence with the same id does not create a second notice.
     */
    private Presence mAvailablePresence;
    private Presence mUnavailablePresence;
    private int mProblemId;

    /**
     * The chat id is derived from the room JID, and all setup runs in initHandler, so the handler
     * is already listening when construction returns.
     */
    public ChatHandler(XMPPTCPConnection connection, Context applicationContext, String roomJid, String randomResource, int problemId) {
        mXmpptcpConnection = connection;
        mApplicationContext = applicationContext;
        mRandomResource = randomResource;
        mRoomJid = roomJid;
        mChatId = ChatUtils.getChatId(roomJid);
        mProblemId = problemId;
        initHandler();
    }


    private void initHandler() {
        mAllMessagesInChat = new ArrayList<>();
        // Only plain xmpp id strings are copied out of the results before the Realm instance is
        // closed below.
        Realm realm = Realm.getDefaultInstance();
        mAbonId = AbonHelper.getCurrentUserId(realm);
        RealmResults<ChatMessageRealm> realmResults = realm.where(ChatMessageRealm.class)
                .equalTo("chatId", mChatId)
                .findAll();
        for (int i = 0; i < realmResults.size(); i++)
            mAllMessagesInChat.add(realmResults.get(i).getXmppId());
        realm.close();
        // The seen-id list is filled before the listener is added, so stanzas that arrive right
        // away are already checked against stored history.
        mXmpptcpConnection.addSyncStanzaListener(this, this);
        registerProviders();
        setupSendMessageReceiver();
        // Asks MessageProcessor to handle messages queued for this chat; the DTO carries only the
        // chat and problem ids.
        processQueuedMessage();
        Log.d(TAG, "ChatHandler " + this + " created. cid = " + mChatId);
    }

    private void registerProviders() {
        // Registered with ProviderManager so delay and jabber:x:event elements are parsed into
        // DelayInfo and ChatEvent, the types prPacket and receiveDelayedMessage test for.
        ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
        ProviderManager.addExtensionProvider("x", "jabber:x:event", new ChatEventProvider());
    }

    public String getChatId() {
        return mChatId;
    }

    @Override
    public boolean accept(Stanza stanza) {
        // Substring match: any sender whose full JID contains the room JID, including occupant
        // JIDs of the form room/nick, passes. Stanzas with no sender are dropped.
        return stanza.getFrom() != null && stanza.getFrom().contains(mRoomJid);
    }

    @Override
    public void processPacket(Stanza stanza) {
        if (!(stanza instanceof Presence))
            Log.d(TAG, "<<<<<<<<<<<< IN STANZA: " + stanza.toXML());
        try {
            prPacket(stanza);
        } catch (SmackException.NotConnectedException e) {
            Log.e(TAG, "processPacket", e);
        }
    }

    /**
     * The order of checks matters. Typing notices are handled first and return early; groupchat
     * messages are then split into delayed history, echoes of our own sends and live messages;
     * presences carrying a MUC user extension become join or leave notices.
     */
    private void prPacket(Stanza stanza) throws SmackException.NotConnectedException {
        if (stanza instanceof Message) {
            Message message = (Message) stanza;
            // Only body-less, non-error messages from someone other than the current user can be
            // typing notices.
            if (message.getBody() == null && !message.getType().equals(Message.Type.error) && !ChatUtils.getFromNick(message.getFrom()).startsWith(mAbonId + "_")) {

                ExtensionElement extension = stanza.getExtension("x", "jabber:x:event");
                if (extension != null && extension instanceof ChatEvent) {
                    ChatEvent chatEvent = (ChatEvent) extension;
                    // Only composing events are forwarded; other ChatEvent flags fall through to
                    // the groupchat checks, where a body-less message is ignored.
                    if (chatEvent.isComposing()) {
                        Intent intent = new Intent("operator_typing");
                        intent.putExtra("operator_name", ChatUtils.getFromNick(stanza.getFrom()));
                        intent.putExtra("chatId", mChatId);
                        sendIntent(intent);
                        return;
                    }
                }
            }
            if (message.getType().equals(Message.Type.groupchat)) {
                // A message with both a delay element and a body is history replayed by the room,
                // so it takes the delayed path to keep its original timestamp.
                if (message.getExtension("urn:xmpp:delay") != null && message.getBody() != null) {
                    receiveDelayedMessage(message);
                    return;
                }
                // Echo of our own outgoing message
                if (ChatUtils.getFromNick(message.getFrom()).equals(mRandomResource)) {
                    // The echo is not saved again. MessageProcessor gets only the chat id taken
                    // from the sender, the stanza id and the problem id, which it uses to update
                    // the stored outgoing message.
                    DTOChatMessage strayMessage = new DTOChatMessage();
                    strayMessage.setChatId(ChatUtils.getChatId(message.getFrom()));
                    strayMessage.setXmppId(message.getStanzaId());
                    strayMessage.setProblemId(mProblemId);
                    pushMessageprocessor(strayMessage, "updatee_out_message");
                } else
                if (message.getBody() != null)
                    processMessage(message, 0);
            }

        }

        if (stanza instanceof Presence) {
            ExtensionElement extension = stanza.getExtension("http://jabber.org/protocol/muc#user");
            String fromNick = ChatUtils.getFromNick(stanza.getFrom());

            if (extension != null) {
                Presence presence = (Presence) stanza;
                // A join needs type and mode both available, no status text and a nick that does
                // not belong to the current user.
                if (presence.getType().equals(Presence.Type.available) && presence.getMode().equals(Presence.Mode.available)
                        && presence.getStatus() == null && !fromNick.startsWith(mAbonId + "_")) {
                    final MUCUser mucUser = (MUCUser) extension;
                    Operator operator = new Operator(stanza.getFrom(), mucUser.getItem().getJid());
                    Log.d(TAG, "new operator: " + operator);
                    Log.d(TAG, "new operator: " + stanza.toXML());
                    // The latest qualifying presence takes the operator slot; later receipts,
                    // typing events and logins use this operator.
                    mCurrentOperator = operator; //TODO вероятно стоит прикрутить presense listener или проверку роли
                    // A notice is produced when there is no earlier presence, the earlier one had
                    // no id, or the ids differ.
                    if (mAvailablePresence == null || mAvailablePresence.getStanzaId() == null
                            || !mAvailablePresence.getStanzaId().equals(stanza.getStanzaId())) {
                        mAvailablePresence = presence;
                        // A presence without an id gets a random UUID, so its system message still
                        // has a unique xmpp id.
                        String availableId = stanza.getStanzaId() == null
                                ? UUID.randomUUID().toString() : stanza.getStanzaId();
                        DTOChatMessage m = new DTOChatMessage();


                        String text = mApplicationContext.getString(R.string.ma_operator)
                                + " " + fromNick
                                + " " + createVerbJoin(fromNick);
                        m.setSourceContent(text);
                        m.setTextContent(text);
                        m.setFrom(mApplicationContext.getString(R.string.ma_system));
                        m.setXmppId(availableId);
                        // An operator whose login is "openfire" is treated as a bot. The flag is
                        // stored on both the message and the current operator and decides which
                        // broadcast follows the saved notice.
                        m.setBotForm(operator.getLogin().equals("openfire"));
                        updateAvatarOperator(operator.getAvatarLink());
                        mCurrentOperator.setIsBot(m.isBotForm());
                        saveSystemMessage(m);

                        if (m.isBotForm()) {
                            mCurrentOperator.setIsBot(true);
                            botHasJoinTheChat(ChatUtils.getChatId(stanza.getFrom()));
                        } else operatorHasJoinedTheChat(ChatUtils.getChatId(stanza.getFrom()));
                    }
                }

                //TODO : обработка + искуственная задержка. в случае ухода промежуточное сообщение + предложение завысить оценку если была низкая
                if (presence.getType().equals(Presence.Type.unavailable)
                        && !fromNick.startsWith(mAbonId + "_")) {
                    //TODO : проврека на закрытие чата
                    if (mUnavailablePresence == null || mUnavailablePresence.getStanzaId() == null
                            || !mUnavailablePresence.getStanzaId().equals(stanza.getStanzaId())) {
                        // This uses the same id check as the join path but a separate field, so a
                        // join and a leave that share an id each produce a notice.
                        mUnavailablePresence = presence;
                        String unavailableId = stanza.getStanzaId() == null
                                ? UUID.randomUUID().toString() : stanza.getStanzaId();
                        DTOChatMessage m = new DTOChatMessage();

                        String text = mApplicationContext.getString(R.string.ma_operator)
                                + " " + fromNick
                                + " " + createVerbLeft(fromNick);
                        m.setSourceContent(text);
                        m.setTextContent(text);
                        m.setFrom(mApplicationContext.getString(R.string.ma_system));
                        m.setXmppId(unavailableId);
                        saveSystemMessage(m);
                    }
                }
            }
        }
    }

    // A human operator joining is announced as the bot leaving the chat
    private void operatorHasJoinedTheChat(String chatId) {
        Intent intentBotHasLeftTheChat = new Intent("bot_has_left_the_chat");
        intentBotHasLeftTheChat.putExtra("chatId", chatId);
        sendIntent(intentBotHasLeftTheChat);
    }

    /**
     * The broadcast is sent only if a SessionDataRealm row exists for the chat id parsed from the
     * sender; Realm is closed on both branches before sending.
     */
    private void botHasJoinTheChat(String chatId) {
        Intent intentBotHasJoinTheChat = new Intent("bot_has_join_the_chat");
        intentBotHasJoinTheChat.putExtra("chatId", mChatId);
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionDataRealm = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
        if (sessionDataRealm == null) {
            realm.close();
            return;
        } else realm.close();
        sendIntent(intentBotHasJoinTheChat);
    }

    /**
     * Drops Picasso's cached copy of the avatar URL and builds a request that bypasses memory and
     * network caches, with the support drawable as the error image and a circular crop.
     */
    private void updateAvatarOperator(String avatarLink) {
        Picasso.get().invalidate (avatarLink);
        Picasso.get().load(avatarLink)
                .error(mApplicationContext.getResources().getDrawable(R.drawable.supportuserpic))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .noFade()
                .fit()
                .centerCrop()
                .transform (new CircleTransform());
    }


    /**
     * A delayTimestamp of 0 means a live message; any other value is the delay stamp in
     * milliseconds. The id is recorded before dispatch, so a second copy returns at the check.
     */
    private void processMessage(Message message, long delayTimestamp) {

        String mStanzaId = message.getStanzaId();
        Log.d(TAG, "check in collection: " + mStanzaId);
        if (mAllMessagesInChat.contains(mStanzaId)){
            Log.d(TAG, "already exist! return: " + mStanzaId);
            return;
        }
        Log.d(TAG, "normal process : " + mStanzaId);
        mAllMessagesInChat.add(mStanzaId);

        DTOChatMessage m = new DTOChatMessage();
        m.setChatId(mChatId);
        m.setXmppId(mStanzaId);
        m.setSourceContent(message.getBody());

        m.setFrom(ChatUtils.getFromNick(message.getFrom()));
        long currentTime = new Date().getTime();
        // serverTimeDiff is added to the device clock to approximate server time. For example,
        // with an offset of 1500 and a current time of 1,000,000, the date is 1,001,500 while the
        // current date stays 1,000,000.
        long smackLocalTimestamp = SmackConnection.serverTimeDiff + currentTime;
        m.setDate(delayTimestamp == 0 ? smackLocalTimestamp : delayTimestamp);
        m.setCurrentDate(currentTime);
        m.setProblemId(mProblemId);
        // A nick with the current user's id prefix is sent on as an outgoing message; any other
        // sender is treated as incoming and needs a login.
        if (ChatUtils.getFromNick(message.getFrom()).startsWith(mAbonId + "_")) {
            pushMessageprocessor(m, "process_out_message");
        } else {
            // The login is chosen in order: from the sender JID, then the current operator's, then
            // the literal "default".
            String login = ChatUtils.getLogin(message.getFrom());
            if (login != null)
                m.setLogin(login);
            else if (mCurrentOperator != null)
                m.setLogin(mCurrentOperator.getLogin());
            else m.setLogin("default");
            Log.d(TAG, "LOGIN: " + m.getLogin());
            pushMessageprocessor(m, "process_incoming_message");
        }
        // The delivery receipt is sent on both branches, but only while an operator is known.
        sendDeliveredInfo(message.getStanzaId());
    }

    /**
     * The receipt is a jabber:x:event message sent to the operator's room JID and carries the
     * original stanza id as its packet id.
     */
    private void sendDeliveredInfo(String stanzaId) {
        if (mCurrentOperator == null) return;

        Message message = new Message(mCurrentOperator.getRoomJid());
        ChatEvent event = new ChatEvent();
        event.setDelivered(true);
        event.setPacketID(stanzaId);
        message.addExtension(event);
        sendStanza(message);
    }

    private void sendDisplayedInfo(String stanzaId) {
        // Pauses the calling thread for 20 ms before checking for an operator; this is called from
        // the receiver's onReceive.
        SystemClock.sleep(20);
        if (mCurrentOperator != null) {
            Message message = new Message(mCurrentOperator.getRoomJid());
            ChatEvent event = new ChatEvent();
            event.setDisplayed(true);
            event.setPacketID(stanzaId);
            message.addExtension(event);
            sendStanza(message);
        }
    }

    /**
     * Falls back to the current time when no DelayInfo is found. If there are several delay
     * elements, the last one's stamp wins.
     */
    private void receiveDelayedMessage(Message message) {
        if (mAllMessagesInChat.contains(message.getStanzaId()))
            return;
        Date date = new Date();
        Log.d(TAG, "save delayed: " + message.toXML());
        List<ExtensionElement> extensions = new ArrayList<>(message.getExtensions("delay", "urn:xmpp:delay"));
        for (ExtensionElement el : extensions) {
            if (el instanceof DelayInfo) {
                date = new Date(((DelayInfo) el).getStamp().getTime());
            }
        }
        processMessage(message, date.getTime());
    }

    /**
     * The message's xmpp id must be non-null, because it is used for the seen-id check and read
     * with length().
     */
    public void saveSystemMessage(DTOChatMessage message) {
        if (mAllMessagesInChat.contains(message.getXmppId()))
            return;
        mAllMessagesInChat.add(message.getXmppId());
        if (mCurrentOperator != null) {
            message.setLogin(mCurrentOperator.getLogin());
        }
        message.setChatId(mChatId);
        message.setType(ChatMessageRealm.TYPE_SYSTEM);
        message.setStatus(ChatMessageRealm.STATUS_DISPLAYED);
        if (message.getXmppId().length() == 0)
            message.setXmppId(UUID.randomUUID().toString());
        message.setCurrentDate(new Date().getTime());
        // Whatever date came in, system messages are dated at the current time plus
        // serverTimeDiff, and they get system type and displayed status.
        message.setDate(message.getCurrentDate() + SmackConnection.serverTimeDiff);

        message.setProblemId(mProblemId);
        pushMessageprocessor(message, "process_system_message");
    }

    /**
     * Updates only a stored message that matches xmpp id, problem id and chat id, and does nothing
     * if none is found. The write runs inside a transaction, as Realm requires for changes to
     * managed objects.
     */
    private void changeStatusChatMessage(DTOChatMessage message, int status) {
        Realm realm = Realm.getDefaultInstance();
        ChatMessageRealm chatMessageRealm = realm.where(ChatMessageRealm.class)
                .equalTo("xmppId", message.getXmppId())
                .equalTo("problemId", message.getProblemId())
                .equalTo("chatId", message.getChatId())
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
     * The DTO's xmpp id becomes the stanza id, so the room's echo carries the id of the stored
     * message. If the connection is down, that message's status is set to 0 in Realm.
     */
    public void sendMessage(DTOChatMessage dtoMessage) {
        final Message message = new Message(mRoomJid, Message.Type.groupchat);
        // The resource part is mRandomResource, which prPacket compares with the echo's nick to
        // recognise it.
        message.setFrom(mRoomJid + "/" + mRandomResource);
        ChatEvent event = new ChatEvent();
        event.setComposing(true);
        event.setDisplayed(true);
        event.setDelivered(true);
        event.setOffline(true);
        message.addExtension(event);

        message.setBody(dtoMessage.getSourceContent());
        message.setStanzaId(dtoMessage.getXmppId());
        try {
            mXmpptcpConnection.sendStanza(message);
            Log.d(TAG, "sendMessage " + message.toXML());
        } catch (SmackException.NotConnectedException e) {
            changeStatusChatMessage(dtoMessage, 0);
            Log.e(TAG, "ERROR: ", e);
        }
    }

    /**
     * A NotConnectedException is only logged; the stanza is not retried.
     */
    public void sendStanza(Stanza stanza) {
        //TODO обработка ошибок
        Log.d(TAG, "SEND STANZA>>>>>>>>>: " + stanza.toXML());
        try {
            mXmpptcpConnection.sendStanza(stanza);
        } catch (SmackException.NotConnectedException e) {
            Log.e(TAG, "ERROR:", e);
        }
    }



    /**
     * Each action is checked against mChatId, so each handler acts only on intents for its own
     * chat.
     */
    private void setupSendMessageReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if ("send_message".equals(action)) {
                    String chatId = intent.getStringExtra("chatId");
                    Log.d(TAG, " intent in handler cid = " + chatId);
                    // Intents must carry a chatId extra; if it is missing, equals is called on
                    // null and throws.
                    if (!chatId.equals(mChatId))
                        return;

                    DTOChatMessage dtoMessage = intent.getParcelableExtra(DTOChatMessage.class.getCanonicalName());
                    sendMessage(dtoMessage);
                }
                // Typing notices are dropped while no operator is known, and they reuse
                // mEventPacketID.
                if ("user_typing".equals(action) && mCurrentOperator != null) {
                    if (!intent.getStringExtra("chatId").equals(mChatId))
                        return;

                    ChatEvent event = new ChatEvent();
                    event.setPacketID(mEventPacketID);
                    event.setComposing(true);

                    Message message = new Message(mCurrentOperator.getRoomJid());
                    message.addExtension(event);
                    sendStanza(message);
                }
                if ("message_readed".equals(action)) {
                    if (!intent.getStringExtra("chatId").equals(mChatId))
                        return;

                    String packetId = intent.getStringExtra("xmppId");
                    sendDisplayedInfo(packetId);
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_message");
        intentFilter.addAction("user_typing");
        intentFilter.addAction("message_readed");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplicationContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplicationContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Limited to this app's package, so only receivers inside the app get these broadcasts.
     */
    private void sendIntent(Intent intent) {
        intent.setPackage(mApplicationContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplicationContext.sendBroadcast(intent);
    }


    private void processQueuedMessage() {
        DTOChatMessage dtoChatMessage = new DTOChatMessage();
        dtoChatMessage.setChatId(mChatId);
        dtoChatMessage.setProblemId(mProblemId);
        pushMessageprocessor(dtoChatMessage, "process_queued_message");
        Log.d(TAG, "push processor from handler cid = " + dtoChatMessage.getChatId());
    }

    /**
     * The DTO travels as a parcelable extra keyed by DTOChatMessage's canonical class name, and
     * the action string selects MessageProcessor's handling.
     */
    private void pushMessageprocessor(DTOChatMessage dtoMessage, String action) {
        final Intent messageIntent = new Intent(mApplicationContext.getApplicationContext(), MessageProcessor.class);
        messageIntent.setAction(action);
        messageIntent.putExtra(DTOChatMessage.class.getCanonicalName(), dtoMessage);
        Utils.startService(mApplicationContext, messageIntent);
    }

    /**
     * Call this when the chat closes. The catch lets a repeated call pass quietly, and removing
     * the listener stops further processPacket calls.
     */
    public void destroy() {
        try {
            mApplicationContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e){
            // receiver was not registered
        }

        mXmpptcpConnection.removeSyncStanzaListener(this);
        Log.d(TAG, "ChatHandler " + this + " destroyed normal. cid = " + mChatId);
    }


    /**
     * ChatUtils.getSex(from) returning 1 selects the female join string; any other value selects
     * the male one.
     */
    private String createVerbJoin(String from) {
        String applied = mApplicationContext.getString(R.string.ma_join_conversation_male);
        if (ChatUtils.getSex(from) == 1)
            applied = mApplicationContext.getString(R.string.ma_join_conversation_female);
        return applied;
    }

    /**
     * Chooses the leave string by the same rule as createVerbJoin.
     */
    private String createVerbLeft(String from) {
        String applied = mApplicationContext.getString(R.string.ma_left_conversation_male);
        if (ChatUtils.getSex(from) == 1)
            applied = mApplicationContext.getString(R.string.ma_left_conversation_female);
        return applied;
    }
}
