/*
 * Connects the app's XMPP connection to workgroup support chats: it sends join-queue requests for
 * a subject or a problem, rejoins rooms recorded in Realm sessions, and turns incoming stanzas
 * into ChatHandler instances and app broadcasts. Room state lives in two maps. The static mChats
 * maps a chatId to a ChatHandler for each joined room, and queuedJoins maps a problemId to the
 * sessionId of a join request still waiting for an invitation. Incoming stanzas go through accept,
 * then processPacket, then prPacket. A disco#info reply leads to return2Chat or
 * processErrorDiscoInfo, and a MUC invite leads to invitationReceived. Kick, leave and queue
 * events clear state and notify the UI through package-local broadcasts.
 */
package info.zalvirex.mobile.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.chat.xmpp.XMPPUtils;
import info.zalvirex.mobile.chat.xmpp.packet.DepartQueuePacket;
import info.zalvirex.mobile.chat.xmpp.packet.DiscoverInfo;
import info.zalvirex.mobile.chat.xmpp.packet.DiscoverItems;
import info.zalvirex.mobile.chat.xmpp.packet.GetServerTime;
import info.zalvirex.mobile.chat.xmpp.packet.JoinQueuePacket;
import info.zalvirex.mobile.chat.xmpp.packet.MUCUser;
import info.zalvirex.mobile.chat.xmpp.packet.TicketInfo;
import info.zalvirex.mobile.chat.xmpp.providers.DiscoverInfoProvider;
import info.zalvirex.mobile.chat.xmpp.providers.DiscoverItemsProvider;
import info.zalvirex.mobile.chat.xmpp.providers.MUCProvider;
import info.zalvirex.mobile.chat.xmpp.providers.RoomTransfer;
import info.zalvirex.mobile.chat.xmpp.providers.TicketInfoProvider;
import info.zalvirex.mobile.data.model.dto.DTOChatMessage;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.AbonHelper;
import info.zalvirex.mobile.framework.Log;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.internal.IOException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.EmptyResultIQ;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.util.XmppDateTime;

/**
 * Serves as both the stanza filter and the listener, so the same instance decides which stanzas it
 * sees and then handles them.
 */
public class ChatManager implements StanzaFilter, StanzaListener {
    private static final String TAG = "XMPP_" + ChatManager.class.getSimpleName();
    /**
     * Lazily created singleton; destroyOnDisconnect resets it to null so the next getInstance
     * builds a fresh manager for a new connection.
     */
    private static ChatManager instance;
    /**
     * Static so hasChat and getChatsCount work without an instance; keyed by the chatId that
     * ChatUtils.getChatId takes from a room JID.
     */
    private static ConcurrentHashMap<String, ChatHandler> mChats = new ConcurrentHashMap<>();
    @Nullable
    private XMPPTCPConnection mXmppTcpConnection;
    private final Context mApplicationContext;
    private final int mAbonId;
    private BroadcastReceiver mReceiver;
    /**
     * Sent as the "username" join field and used as this client's nickname in every room; prPacket
     * compares incoming nicks against it to spot its own departure.
     */
    private String mRandomResource;
    /**
     * Holds problemIds whose join request is in flight, so repeated calls do not send a second
     * join for the same problem; it is cleared on invitation, on departure and on user cancel.
     */
    private ConcurrentHashMap<Integer, String> queuedJoins;

    private ChatManager(XMPPTCPConnection connection, Context ctx) {
        mAbonId = AbonHelper.getCurrentUserId();
        mXmppTcpConnection = connection;
        mApplicationContext = ctx;
        mRandomResource = XMPPUtils.getRandomResource(mAbonId);
        // Replaces the static map, so any handlers left over from an earlier instance are no
        // longer tracked.
        mChats = new ConcurrentHashMap<>();
        queuedJoins = new ConcurrentHashMap<>();
        setupReceiver();

        // Registers parsers for disco info/items, MUC user, the ticket extension and room
        // transfer, so incoming stanzas arrive as the typed packets that prPacket casts to.
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
        ProviderManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCProvider());
        ProviderManager.addExtensionProvider("ticket", "http://zalvirex.info/protocol/workgroup", new TicketInfoProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
        ProviderManager.addExtensionProvider("transfer", "http://jabber.org/protocol/workgroup", new RoomTransfer.Provider());

        Log.d(TAG, "randomresource: " + mRandomResource);
    }

    /**
     * The connection and context are used only when no instance exists; later calls return the
     * existing manager and ignore both arguments.
     */
    public static ChatManager getInstance(XMPPTCPConnection connection, Context ctx) {
        if (instance == null) {
            instance = new ChatManager(connection, ctx);
            Log.d(TAG, "new ChatManager: " + connection.getUser());
        }
        return instance;
    }

    /**
     * A null chatId counts as no chat, so callers can pass a session's chatId without checking it
     * first.
     */
    public static boolean hasChat(String chatId) {
        if (chatId == null) {
            return false;
        }
        return mChats.get(chatId) != null;
    }

    public static int getChatsCount() {
        return mChats.size();
    }

    /**
     * Builds a join-queue form for a subject and sends it to the workgroup; unlike joinByProblem
     * it records nothing in queuedJoins or Realm.
     */
    public void joinBySubject(int id) {
        if (mXmppTcpConnection == null) {
            return;
        }
        // The session id is "dro_", the subscriber id, "_", then an id from
        // XMPPUtils.genChatID(3); with subscriber 42 it reads "dro_42_" followed by that generated
        // id.
        String sessionId = "dro_" + mAbonId + "_" + XMPPUtils.genChatID(3);

        HashMap<String, String> t = new HashMap<>();
        t.put("workgroup", Const.WORKGROUP_ADDRESS);
        t.put("refer", "androidapp");
        t.put("subscriberId", String.valueOf(mAbonId));
        t.put("sessionId", sessionId);
        t.put("userID", "DUMMje54m");
        t.put("subjectId", String.valueOf(id));
        t.put("fizYur", "1"); // physical/legal person

        t.put("username", mRandomResource);

        t.put("Location", "android|" + Build.VERSION.SDK_INT + "|1.12.5|1");

        // One fixed subscriber id is sent with authorization "0" plus the Firebase token as
        // id_device; every other id gets authorization "1".
        if (mAbonId == 169059) {
            t.put("authorization", "0");
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                t.put("id_device", token);
            } catch (IOException e) {
                Log.e(TAG, "joinBySubject: e = " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e(TAG, "Google services ERROR: ", e);
            }
        } else {
            t.put("authorization", "1");
        }
        JoinQueuePacket packet = new JoinQueuePacket(Const.WORKGROUP_ADDRESS, t, mXmppTcpConnection.getUser(), mXmppTcpConnection.isAnonymous());
        sendStanza(packet);
        // The state is set to QUEUEING after the stanza is handed to sendStanza, even if sending
        // failed and was only logged.
        SmackService.sConnectionState = SmackConnection.ConnectionState.QUEUEING;
    }

    /**
     * Starts a queue join for a problem unless a stored session for that problem already has a
     * chatId or a join for it is already pending.
     */
    public void joinByProblem(int problemId) {
        Log.d(TAG, "queuedJoins: " + queuedJoins);
        String sessionId = "dro_" + mAbonId + "_" + XMPPUtils.genChatID(3);
        // getSessionsIdsWithChat returns session ids whose chatId is non-empty; finding problemId
        // among them means a room already exists for it.
        for (Integer problemID : getSessionsIdsWithChat()) {
            if (problemID == problemId) { //не начинаем заново, если находим уже созданный чат с этим problemId
                return;
            }
        }
        if (queuedJoins.containsKey(problemId)) {
            return;
        }

        // The sessionId is recorded before sending, so a second call during the wait returns early
        // at the containsKey check.
        queuedJoins.put(problemId, sessionId);

        HashMap<String, String> t = new HashMap<>();
        t.put("workgroup", Const.WORKGROUP_ADDRESS);
        t.put("refer", "androidapp");
        t.put("sessionId", sessionId);
        t.put("userID", "DUMMje54m");
        t.put("problemId", String.valueOf(problemId));
        t.put("username", mRandomResource);
        t.put("Location", "android|" + Build.VERSION.SDK_INT + "|1.12.5|1");

        JoinQueuePacket packet = new JoinQueuePacket(Const.WORKGROUP_ADDRESS, t, mXmppTcpConnection.getUser(), mXmppTcpConnection.isAnonymous());
        SmackService.sConnectionState = SmackConnection.ConnectionState.QUEUEING;

        //сохраняем соответствие problemId->sessionId
        Realm realm = Realm.getDefaultInstance();
        // Writes the new sessionId as the session's chatId before sending the packet, so the
        // problemId-to-room mapping is in Realm when the invitation or a later rejoin arrives; a
        // missing session is skipped.
        realm.beginTransaction();
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
        if (sessionData != null) {
            sessionData.setChatId(sessionId);
        }
        realm.commitTransaction();
        realm.close();

        // The packet is sent only after the Realm transaction is committed and closed.
        sendStanza(packet);
        Log.d(TAG, "joinproblem: " + packet.toXML());
    }

    private void saveProblemId2ChatId(int problemId, String sessionId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("id", problemId).findFirst();
        sessionData.setChatId(sessionId);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Public entry point that reconnects to stored rooms and starts joins for messages still
     * waiting in the queue.
     */
    public void queryRoom() {
        checkChatInCacheAndTryJoin();
    }

    /**
     * Sends a disco#info query to each stored room that is not joined or pending; the replies come
     * back through prPacket, which either rejoins the room or handles the error. It then starts
     * one join per distinct problem that has queued, roomless messages.
     */
    private void checkChatInCacheAndTryJoin() {
        if (mXmppTcpConnection == null) {
            return;
        }
        App app = (App) mApplicationContext.getApplicationContext();

        // When the app is in the background, the background reconnect timer is started before any
        // rooms are queried.
        if (!app.isInForeground()) {
            app.startBackgroundReconnectTimer();
        }
        // A diff of exactly 0 is read as "server time never fetched"; the reply is parsed in
        // processPacket's urn:xmpp:time branch.
        if (SmackConnection.serverTimeDiff == 0L) {
            sendStanza(new GetServerTime(mRandomResource));
        }

        ArrayList<SessionData> sessionsWithChat = getSessionDataWithChats();
        if (sessionsWithChat.size() > 0) {
            for (int i = 0; i < sessionsWithChat.size(); i++) {
                SessionData session = sessionsWithChat.get(i);
                if (hasChat(session.getChatId())) {
                    continue;
                }
                if (queuedJoins.containsKey(session.getId())) {
                    continue;
                }
                // The room JID is the chatId under the conference subdomain of the Openfire host,
                // for example "abc@conference." followed by the host.
                String roomJid = session.getChatId() + "@conference." + Const.getOpenfireAddress();
                DiscoverInfo discoverInfo = new DiscoverInfo();
                discoverInfo.setTo(roomJid);
                discoverInfo.setFrom(mXmppTcpConnection.getUser());
                sendStanza(discoverInfo);
            }
        } else {
            // With no stored room sessions, the chat notification timer is stopped.
            app.stopChatNotificationTimer();
        }
        // Queued messages are those of this subscriber with status in-queue and an empty chatId;
        // they are grouped by problem id.
        ArrayList<DTOChatMessage> queuedMessages = getQueued();
        if (queuedMessages.size() > 0) {
            ArrayList<Integer> problemsIds = new ArrayList<>(queuedMessages.size());
            for (DTOChatMessage message : queuedMessages) {
                if (queuedJoins.containsKey(message.getProblemId())) {
                    continue;
                }
                if (problemsIds.contains(message.getProblemId())) {
                    continue;
                }
                problemsIds.add(message.getProblemId());
            }
            // Problem ids are deduplicated first; for example, messages for problems 5, 5 and 7
            // with 7 already pending lead to a single joinByProblem(5).
            for (int i = 0; i < problemsIds.size(); i++) {
                joinByProblem(problemsIds.get(i));
            }
            problemsIds.clear();
        }
    }

    /**
     * Copies each managed row into a SessionData before closing the realm, because managed objects
     * cannot be read after close.
     */
    private ArrayList<SessionData> getSessionDataWithChats() {
        ArrayList<SessionData> sessions = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SessionDataRealm> rsessions = realm.where(SessionDataRealm.class)
                .equalTo("abonId", mAbonId)
                .notEqualTo("chatId", "")
                .findAll();

        for (SessionDataRealm sessionData : rsessions) {
            sessions.add(new SessionData(sessionData));
        }
        realm.close();
        return sessions;
    }

    /**
     * Also copies each row into a DTO before the realm is closed, so the list stays usable
     * afterwards.
     */
    private ArrayList<DTOChatMessage> getQueued() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> results = realm.where(ChatMessageRealm.class)
                .equalTo("chatId", "")
                .equalTo("abonId", mAbonId)
                .equalTo("status", ChatMessageRealm.STATUS_IN_QUEUE)
                .findAll();
        ArrayList<DTOChatMessage> messages = new ArrayList<>(results.size());

        for (ChatMessageRealm result : results) {
            messages.add(new DTOChatMessage(result));
        }
        realm.close();
        return messages;
    }

    /**
     * Rejoins a room that answered disco#info. It creates and registers a handler, clears any
     * pending join for its session, then sends available presence to room/nick.
     */
    private void return2Chat(String roomJid) {

        String chatId = ChatUtils.getChatId(roomJid);

        Log.d(TAG, "return2Chat start chatId = " + chatId);

        if (hasChat(chatId)) {
            Log.d(TAG, "ChatHandler already exist chatId = " + chatId);
            return;
        }

        // Returns -1 when no session of the current user has this chatId; remove(-1) on
        // queuedJoins then removes nothing.
        int id = getSession(chatId);

        ChatHandler handler = new ChatHandler(mXmppTcpConnection, mApplicationContext, roomJid, mRandomResource, id);
        mChats.put(chatId, handler);
        queuedJoins.remove(id);

        // Available presence addressed to roomJid/nick is the MUC join request; the handler is
        // registered first so stanzas from the room find it.
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(roomJid + "/" + mRandomResource);

        sendStanza(presence);
        setSessionDataActive(chatId);

        Log.d(TAG, "return2Chat end chatId = " + chatId);
    }

    /**
     * Joins the room named in a workgroup invitation, sets the connection state back to
     * AUTHENTICATED, and broadcasts "join_room" with the chatId and problemId.
     */
    private void invitationReceived(String roomJid, int pid) {
        //пользователю пришло приглашение в комнату
        Log.d(TAG, "invitation received room: " + roomJid + " pid: " + pid);
        if (hasChat(ChatUtils.getChatId(roomJid))) {
            //мы уже находимся в этой комнате, игнорируем
            return;
        }
        Presence presence = new Presence(Presence.Type.available);
        String chatId = ChatUtils.getChatId(roomJid);
        presence.setTo(roomJid + "/" + mRandomResource);
        ChatHandler handler = new ChatHandler(mXmppTcpConnection, mApplicationContext, roomJid, mRandomResource, pid);
        mChats.put(chatId, handler);
        sendStanza(presence);
        // Leaving QUEUEING here matches the queuedJoins.remove below: the pending join for this
        // problem is now fulfilled.
        SmackService.sConnectionState = SmackConnection.ConnectionState.AUTHENTICATED;
        queuedJoins.remove(pid);
        sendIntent(new Intent("join_room").putExtra("chatId", chatId).putExtra("problemId", pid));
    }

    /**
     * Unlike getProblemIdFromRoom, which returns 0, this returns -1 when nothing matches, and it
     * filters by the current user.
     */
    private int getSession(String chatId) {
        int id = -1;
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm session = realm.where(SessionDataRealm.class)
                .equalTo("abonId", AbonHelper.getCurrentUserId(realm))
                .equalTo("chatId", chatId)
                .findFirst();
        if (session != null) {
            id = session.getId();
        }
        realm.close();
        return id;
    }

    /**
     * Does nothing when the connection is null; a NotConnectedException is logged and not
     * rethrown, so callers go on as if the stanza was sent.
     */
    private void sendStanza(Stanza stanza) {
        try {
            Log.d(TAG, "STANZA >>>>>>>>>: " + stanza.toXML());
            if (mXmppTcpConnection != null) {
                mXmppTcpConnection.sendStanza(stanza);
            }
        } catch (SmackException.NotConnectedException e) {
            Log.e(TAG, "sendStanza error: " + mXmppTcpConnection.getUser());
            Log.e(TAG, "ERROR: ", e);
        }
    }

    /**
     * Limits the broadcast to this app's package and flags it for foreground delivery so UI
     * receivers get it promptly.
     */
    private void sendIntent(Intent intent) {
        intent.setPackage(mApplicationContext.getPackageName());
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        mApplicationContext.sendBroadcast(intent);
    }

    /**
     * Registers a receiver for leave_queue, which departs the workgroup queue, drops every pending
     * join and broadcasts depart_queue with reason canceled_by_user.
     */
    private void setupReceiver() {
        if (mXmppTcpConnection == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("leave_queue".equals(intent.getAction())) {
                    if (mXmppTcpConnection == null) {
                        return;
                    }
                    DepartQueuePacket departQueuePacket = new DepartQueuePacket(mXmppTcpConnection.getUser(), Const.WORKGROUP_ADDRESS);
                    sendStanza(departQueuePacket);
                    queuedJoins.clear();

                    Intent departQueueIntent = new Intent("depart_queue");
                    departQueueIntent.putExtra("depart_reason", "canceled_by_user");
                    SmackService.sConnectionState = SmackConnection.ConnectionState.AUTHENTICATED;
                    sendIntent(departQueueIntent);
                }
            }
        };

        IntentFilter actions = new IntentFilter();
        actions.addAction("leave_queue");
        // join_by_problem is in the filter, but onReceive only acts on leave_queue, so that action
        // is received and ignored.
        actions.addAction("join_by_problem");
        mApplicationContext.registerReceiver(mReceiver, actions);
    }

    /**
     * Every IQ and every Presence is accepted, as are chat-type Messages and any stanza carrying a
     * workgroup, MUC user/admin or ticket extension; other Messages, such as groupchat, pass only
     * through those extensions.
     */
    @Override
    public boolean accept(Stanza stanza) {
        if (stanza instanceof DiscoverInfo) {
            return true;
        } else if (stanza instanceof DiscoverItems) {
            return true;
        } else if (stanza instanceof UnparsedIQ) {
            return true;
        } else if (stanza instanceof IQ) {
            return true;
        } else if (stanza instanceof Presence) {
            return true; //тут указывается, что мы принимаем все
        } else if (stanza instanceof Message && ((Message) stanza).getType().equals(Message.Type.chat)) {
            return true;
        } else if (stanza.getExtension("http://jabber.org/protocol/workgroup") != null) {
            return true;
        } else if (stanza.getExtension("http://jabber.org/protocol/muc#user") != null) {
            return true;
        } else if (stanza.getExtension("http://jabber.org/protocol/muc#admin") != null) {
            return true;
        } else if (stanza.getExtension("http://zalvirex.info/protocol/workgroup") != null) {
            return true;
        }
        return false;
    }

    /**
     * Handles raw IQs here: server time, ping and cancel errors. All other stanzas go to prPacket.
     */
    @Override
    public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
        if (packet instanceof UnparsedIQ) {
            UnparsedIQ unparsedIQ = (UnparsedIQ) packet;

            if ("urn:xmpp:time".equals(unparsedIQ.getChildElementNamespace())) {
                String time = unparsedIQ.getContent().toString();
                try {
                    // The UTC text is cut between the tags; adding 5 skips the length of "<utc>".
                    Date date = XmppDateTime.parseDate(time.substring(time.indexOf("<utc>") + 5, time.indexOf("</utc>")));
                    // Stores server minus local time; for example, a server 1500 ms ahead yields
                    // 1500, and a non-zero value stops queryRoom from asking again.
                    SmackConnection.serverTimeDiff = date.getTime() - (new Date()).getTime();
                } catch (ParseException e) {
                    Log.e(TAG, "ERROR: ", e);
                }
                return;
            } else
            if (unparsedIQ.getChildElementNamespace().equals("urn:xmpp:ping")) {
                return;
            } else
            if (unparsedIQ.getError() != null && unparsedIQ.getError().getType().equals(XMPPError.Type.CANCEL)) { //случилось несчастье
                Intent departQueueIntent = new Intent("depart_queue");
                departQueueIntent.putExtra("depart_reason", "service_are_not_available");
                SmackService.sConnectionState = SmackConnection.ConnectionState.AUTHENTICATED;
                sendIntent(departQueueIntent);
                return;
            }

            Log.d(TAG, "[UQ]: " + packet.getClass());
            Log.d(TAG, "[UQ] from: " + packet.getFrom());
            Log.d(TAG, "[UE] to: " + packet.getTo());
            Log.d(TAG, "[UQ] error: " + packet.getError());
            Log.d(TAG, "[UQ] extensions: " + packet.getExtensions());
            Log.d(TAG, "[UQ] content: " + unparsedIQ.getContent().toString());
            return;
        } else if (!(packet instanceof Message) && !(packet instanceof EmptyResultIQ)) {
            Log.d(TAG, "<<<<<<<<<<<< IN STANZA: " + packet.getClass() + " " + packet.toXML());
        }
        prPacket(packet);
    }

    /**
     * Runs the checks in a fixed order, and some of them return early. First come own unavailable
     * presence and disco#info, then MUC invite and kick, then workgroup queue events, and last
     * transfer-subject messages.
     */
    private void prPacket(Stanza stanza) throws SmackException.NotConnectedException {
        if (stanza instanceof Presence && stanza.getFrom() != null) {
            String nick = ChatUtils.getFromNick(stanza.getFrom());
            // Unavailable presence from our own nick means we left or were removed; the handler is
            // destroyed, the session's chatId is cleared, and chat_closed_by_operator is
            // broadcast.
            if (((Presence) stanza).getType().equals(Presence.Type.unavailable) && nick.equals(mRandomResource)) {
                String chatId = ChatUtils.getChatId(stanza.getFrom());
                ChatHandler handler = mChats.get(chatId);
                if (handler != null) {
                    mChats.remove(handler.getChatId());
                    handler.destroy();
                    createEndOfChatSystemMessage(chatId);
                    Intent intent = new Intent("chat_closed_by_operator");
                    intent.putExtra("chatId", chatId);
                    sendIntent(intent);
                    return;
                }
            }
        }
        // A disco#info reply without error confirms the room still exists and is rejoined; an
        // error reply goes to processErrorDiscoInfo.
        if (stanza instanceof DiscoverInfo) {
            if (stanza.getError() == null) {
                String chatId = ChatUtils.getChatId(stanza.getFrom());
                if (!hasChat(chatId)) {
                    return2Chat(stanza.getFrom());
                }
            } else {
                Log.d(TAG, "error disco: " + stanza.toXML());
                processErrorDiscoInfo(stanza);
            }
            return;
        }
        ExtensionElement iextension = stanza.getExtension("http://jabber.org/protocol/muc#user");
        if (iextension != null) {
            MUCUser mucUser = (MUCUser) iextension;
            if (mucUser.getInvite() != null) {
                // The invite's problem id is read from the ticket extension on the same stanza.
                int pid = ((TicketInfo) stanza.getExtension("http://zalvirex.info/protocol/workgroup")).getProblemId();
                invitationReceived(stanza.getFrom(), pid);
                return;
            }
            String nick = ChatUtils.getFromNick(stanza.getFrom());
            // Kick handling applies only to occupants whose nick starts with this subscriber's id
            // followed by "_".
            if (nick.startsWith(mAbonId + "_")) {
                Collection<MUCUser.Status> istatusCodes = mucUser.getStatus();
                for (MUCUser.Status status : istatusCodes) {
                    // When a status code is 307 and a handler exists, it goes through the same
                    // close sequence as own unavailable presence.
                    if (status.getCode() == 307) { //пользователя удалили из комнаты
                        String chatId = ChatUtils.getChatId(stanza.getFrom());
                        ChatHandler handler = mChats.get(chatId);
                        if (handler != null) {
                            mChats.remove(handler.getChatId());
                            handler.destroy();
                            createEndOfChatSystemMessage(chatId);

                            Intent intent = new Intent("chat_closed_by_operator");
                            intent.putExtra("chatId", chatId);
                            sendIntent(intent);
                            return;
                        }
                    }
                }
            }
        }
        ExtensionElement workgroupExtension = stanza.getExtension("http://jabber.org/protocol/workgroup");
        if (workgroupExtension != null) {
            switch (workgroupExtension.getElementName()) {
                case "depart-queue":
                    Intent departIntent = new Intent("depart_queue");
                    Collection<String> ikeys = ((DefaultExtensionElement) workgroupExtension).getNames();
                    for (String key : ikeys) {
                        // depart_reason is set only when agent-not-found is present; otherwise the
                        // depart_queue broadcast carries no reason.
                        if ("agent-not-found".equals(key)) {
                            departIntent.putExtra("depart_reason", "our_agents_are_not_available");
                            break;
                        }
                    }
                    // Leaving the queue drops every pending join, so later queryRoom or
                    // joinByProblem calls may send new ones.
                    queuedJoins.clear();
                    SmackService.sConnectionState = SmackConnection.ConnectionState.AUTHENTICATED;
                    sendIntent(departIntent);
                    break;
                // Forwards the queue position and wait time as text extras on a "queuing"
                // broadcast.
                case "queue-status":
                    Intent queuedIntent = new Intent("queuing");
                    DefaultExtensionElement extensionElement = (DefaultExtensionElement) workgroupExtension;
                    Collection<String> keys = extensionElement.getNames();
                    for (String key : keys) {
                        String text = extensionElement.getValue(key);
                        if ("position".equals(key)) {
                            queuedIntent.putExtra("position_in_queue", text);
                        }
                        if ("time".equals(key)) {
                            queuedIntent.putExtra("time_wait_in_queue", text);
                        }
                    }
                    sendIntent(queuedIntent);
                    break;
            }
        }

        if (stanza instanceof Message) {
            String subject = ((Message) stanza).getSubject();
            if (subject == null) {
                return;
            }
            // The subject must start with "transfer" before trimming, so a leading space makes it
            // fail this check.
            if (!subject.startsWith("transfer")) {
                return;
            }
            subject = subject.trim();
            int ix = subject.indexOf("transfer");
            // 8 is the length of "transfer"; a subject "transfer abc" leaves "abc", which is
            // looked up as a chatId.
            subject = subject.substring(ix + 8, subject.length());
            subject = subject.trim();
            ChatHandler chatHandler = mChats.get(subject);
            if (chatHandler != null) {
                DTOChatMessage msg = new DTOChatMessage();
                // The body is trimmed and lowercased and saved as a system message in the named
                // chat.
                String content = ((Message) stanza).getBody().trim().toLowerCase();
                msg.setSourceContent(content);
                msg.setTextContent(content);
                msg.setFrom(mApplicationContext.getString(R.string.ma_system));
                chatHandler.saveSystemMessage(msg);
            }
        }
    }

    /**
     * Handles a room that failed disco#info. It tears down its handler and clears the session's
     * room link, then either rejoins the problem (when in-queue messages for that chatId remain)
     * or broadcasts the chat as closed.
     */
    private void processErrorDiscoInfo(Stanza discoPacket) {
        String chatId = ChatUtils.getChatId(discoPacket.getFrom());

        int problemId = getProblemIdFromRoom(chatId);
        // A problemId of 0 means no session references this chatId, so the teardown is skipped.
        if (problemId != 0) {
            final ChatHandler handler = mChats.get(chatId);
            if (handler != null) {
                handler.destroy();
                mChats.remove(chatId);
            }
            clearSessionDataChatId(chatId);
            // If a join for the problem is already pending, nothing more is done.
            if (queuedJoins.containsKey(problemId)) {
                return;
            }
        }
        // The in-queue messages are counted by the old chatId, which is still stored on the
        // messages even after the session's chatId was cleared.
        if (getCountQueuedMessagesFromDeadRoom(chatId) > 0) {
            joinByProblem(problemId);
        } else
            sendIntent(new Intent("chat_closed_by_operator").putExtra("chatId", chatId));
    }

    /**
     * Marks the session as changed and stamps it with the current time; a missing session is
     * skipped.
     */
    private void setSessionDataActive(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
        if (sessionData != null) {
            realm.beginTransaction();
            sessionData.setChanged(true);
            sessionData.setDate((new Date()).getTime());
            realm.commitTransaction();
        }
        realm.close();
    }

    private int getCountQueuedMessagesFromDeadRoom(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> cMessages = realm.where(ChatMessageRealm.class).equalTo("chatId", chatId).equalTo("status", ChatMessageRealm.STATUS_IN_QUEUE).findAll();
        int queuedCount = cMessages.size();
        realm.close();
        return queuedCount;
    }

    private void clearQueuedMessagesChatId(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChatMessageRealm> cMessages = realm.where(ChatMessageRealm.class).equalTo("chatId", chatId).equalTo("status", ChatMessageRealm.STATUS_IN_QUEUE).findAll();
        if (cMessages.size() > 0) {
            realm.beginTransaction();
            while (cMessages.size() > 0) {
                cMessages.get(0).setChatId("");
            }
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Returns 0 when no session has this chatId, and it does not filter by subscriber.
     */
    private int getProblemIdFromRoom(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
        if (sessionData == null) {
            realm.close();
            return 0;
        }
        int problemId = sessionData.getId();
        realm.close();
        return problemId;
    }

    /**
     * Unlinks the session from its room by writing an empty chatId, which drops it from the
     * non-empty chatId queries.
     */
    private void clearSessionDataChatId(String chatId) {
        Realm realm = Realm.getDefaultInstance();
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
        if (sessionData != null) {
            realm.beginTransaction();
            sessionData.setChatId("");
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Session ids for this subscriber whose chatId is non-empty, meaning a room or a pending join
     * is recorded.
     */
    private ArrayList<Integer> getSessionsIdsWithChat() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<SessionDataRealm> results = realm.where(SessionDataRealm.class)
                .equalTo("abonId", mAbonId)
                .notEqualTo("chatId", "")
                .findAll();

        ArrayList<Integer> problemIds = new ArrayList<>();
        for (SessionDataRealm sessionData : results) {
            problemIds.add(sessionData.getId());
        }
        realm.close();
        return problemIds;
    }

    /**
     * Synchronized teardown on disconnect: destroys and removes every handler, unregisters the
     * receiver, and nulls the connection and the singleton.
     */
    void destroyOnDisconnect() {
        synchronized (this) {
            for (final ChatHandler handler : mChats.values()) {
                String chatId = handler.getChatId();
                handler.destroy();
                mChats.remove(chatId);
            }
            if (mReceiver != null) {
                mApplicationContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            // After this, sendStanza does nothing for any stanza this instance still tries to
            // send.
            mXmppTcpConnection = null;
            instance = null;
            Log.d(TAG, "destroyOnDisconnect instance = " + instance);
            Log.writeLog();
        }
    }

    /**
     * Marks the chat's messages through ChatUtils.unreadMessages, then resets the session: empty
     * chatId, history not loaded, and date set to now. It writes no message itself.
     */
    private void createEndOfChatSystemMessage(String chatId) {
        String text = mApplicationContext.getString(R.string.ma_chat_closed_by_operator);
        Log.d(TAG, text);
        //TODO вынести этот метод в утилиты
        ChatUtils.unreadMessages(chatId);
        Realm realm = Realm.getDefaultInstance();
        // Proceeds only if the chat belongs to the current subscriber; otherwise it closes the
        // realm and returns.
        SessionDataRealm sessionData = realm.where(SessionDataRealm.class).equalTo("abonId", mAbonId).equalTo("chatId", chatId).findFirst();
        if (sessionData == null) {
            realm.close();
            return;
        }
        sessionData = realm.where(SessionDataRealm.class).equalTo("chatId", chatId).findFirst();
        if (sessionData != null) {
            try {
                realm.beginTransaction();
                sessionData.setChatId("");
                sessionData.setHistoryLoaded(false);
                sessionData.setDate((new Date()).getTime());
                realm.commitTransaction();
            } catch (IllegalStateException e) {
            }

        }
        realm.close();
    }

}
