// Stand-in for the Openfire chat server with its workgroup plug-in (XMPP on a loopback port: STARTTLS, SASL ANONYMOUS, the examplenet workgroup queue, MUC rooms whose operators are driven through this class's API), for tests and the start.
package stubs.xmpp;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Usage: {@code new XmppStubServer(Const.getOpenfireAddress(), world).start(port)}; the app's SmackConnection
 * connects to it (settings zalvirex.xmpp.host/port); the test plays the operator with {@link #takeNextRequest},
 * {@link #say}, {@link #sendBotForm}, {@link #typing}, {@link #leave}, {@link #closeChat}, and reads what the app
 * sent with {@link #joins} and {@link #messages}.
 */
public class XmppStubServer implements Closeable {
    static final String NS_CLIENT = "jabber:client";
    static final String NS_STREAM = "http://etherx.jabber.org/streams";
    static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
    static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    static final String NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String NS_STREAMS = "urn:ietf:params:xml:ns:xmpp-streams";
    static final String NS_DISCO_INFO = "http://jabber.org/protocol/disco#info";
    static final String NS_MUC = "http://jabber.org/protocol/muc";
    static final String NS_MUC_USER = "http://jabber.org/protocol/muc#user";
    static final String NS_WORKGROUP = "http://jabber.org/protocol/workgroup";
    static final String NS_TICKET = "http://zalvirex.info/protocol/workgroup";
    static final String NS_DATA = "jabber:x:data";
    static final String NS_EVENT = "jabber:x:event";
    static final String NS_DELAY = "urn:xmpp:delay";
    static final String NS_PING = "urn:xmpp:ping";
    static final String NS_TIME = "urn:xmpp:time";

    /**
     * stubs/test/xmpp-keystore.p12 (PKCS12, alias "openfire", self-signed, CN and DNS name
     * openfire.examplenet.example, valid until 2126) has this store and key password. The server
     * presents it for STARTTLS; clients trust the same file as their trust store.
     */
    public static final String KEYSTORE_PASSWORD = "zalvirex-xmpp";
    /** The operator login the app takes for a bot (Const.BOT_LOGIN). */
    public static final String BOT_LOGIN = "openfire";

    private static final SecureRandom random = new SecureRandom();
    private static SSLContext sslContext;

    private final String domain;
    private final ChatWorld world;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<QueueRequest> queue = new ArrayList<>();
    private final List<QueueRequest> joins = new ArrayList<>();
    private volatile boolean operatorsAvailable = true;
    private volatile int secondsPerPlace = 60;
    private ServerSocket serverSocket;

    public XmppStubServer(String domain, ChatWorld world) {
        this.domain = domain;
        this.world = world;
    }

    // ===== start, stop, settings for the client

    /** Listens on the loopback interface. */
    public XmppStubServer start(int port) throws IOException {
        sslContext(); // loaded now: a slow first STARTTLS would run into Smack's reply timeout
        // Only the loopback interface is bound, so no remote client can connect, whereas Openfire
        // by default accepts clients on every interface.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Session s = new Session(serverSocket.accept());
                    sessions.add(s);
                    Thread t = new Thread(s, "xmpp-stub-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "xmpp-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public String workgroupJid() {
        return "examplenet@workgroup." + domain;
    }

    public String roomJid(String chatId) {
        return chatId + "@conference." + domain;
    }

    /** The stand-ins' server-side TLS: the certificate in stubs/test/xmpp-keystore.p12 (the VK API stand-in's too). */
    public static synchronized SSLContext sslContext() throws IOException {
        if (sslContext == null) {
            try (InputStream in = new FileInputStream("stubs/test/xmpp-keystore.p12")) { // run from the project folder
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
                // Explicit trust managers: with none, Conscrypt (first under Robolectric) would fix its
                // default trust manager now, before the client's trust store is set.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(ks);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                sslContext = ctx;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return sslContext;
    }

    @Override
    public void close() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) s.closeSocket();
    }

    // ===== the operator's side

    public void setOperatorsAvailable(boolean available) {
        operatorsAvailable = available;
    }

    /** Seconds of waiting announced per place in the queue (queue-status time = position × this). */
    public void setSecondsPerPlace(int seconds) {
        secondsPerPlace = seconds;
    }

    /**
     * The operator takes the oldest waiting request: the problem named in the form (or a new one
     * for the form's subject) gets the room {@code <sessionId>@conference.<domain>}, the operator
     * joins it and the user is invited with the problem's ticket. Returns null when nobody waits.
     */
    public synchronized ChatWorld.Problem takeNextRequest(String operatorLogin) {
        if (queue.isEmpty()) return null;
        QueueRequest r = queue.remove(0);
        int abonId = r.abonId();
        String problemId = r.field("problemId");
        ChatWorld.Problem p = problemId != null
                ? world.ensureProblem(Integer.parseInt(problemId), parseInt(r.field("subjectId")), abonId)
                : world.openProblem(parseInt(r.field("subjectId")), abonId);
        String chatId = r.field("sessionId") != null ? r.field("sessionId") : "dro_" + abonId + "_" + newId(3).toLowerCase();
        p.setChatId(chatId);
        p.setStatus(ChatWorld.STATUS_OPEN);
        Room room = new Room(chatId, p);
        rooms.put(chatId, room);
        operatorJoin(room, operatorLogin);

        XmlElement invite = stanza("message").attr("from", room.jid()).attr("to", r.jid).attr("id", newId(10));
        XmlElement x = new XmlElement("x", NS_MUC_USER);
        x.add(new XmlElement("invite", NS_MUC_USER).attr("from", workgroupJid())
                .addText("reason", "Please join me for a chat."));
        invite.add(x);
        invite.add(new XmlElement("ticket", NS_TICKET).attr("problemId", p.getId()));
        send(r.jid, invite);
        sendQueueStatus();
        notifyAll();
        return p;
    }

    /** Waits up to timeoutMs for a request, then takes it; null when none came. */
    public ChatWorld.Problem takeNextRequest(String operatorLogin, long timeoutMs) throws InterruptedException {
        synchronized (this) {
            if (!await(timeoutMs, () -> !queue.isEmpty())) return null;
            return takeNextRequest(operatorLogin);
        }
    }

    /** No operator answers the oldest request: the user gets depart-queue with agent-not-found. */
    public synchronized QueueRequest rejectNextRequest() {
        if (queue.isEmpty()) return null;
        QueueRequest r = queue.remove(0);
        XmlElement m = stanza("message").attr("from", r.workgroup).attr("to", r.jid).attr("id", newId(10));
        m.add(new XmlElement("depart-queue", NS_WORKGROUP).add(new XmlElement("agent-not-found", NS_WORKGROUP)));
        send(r.jid, m);
        sendQueueStatus();
        notifyAll();
        return r;
    }

    /** The operator (or the bot, login {@link #BOT_LOGIN}) enters the room. */
    public synchronized void join(String chatId, String operatorLogin) {
        operatorJoin(room(chatId), operatorLogin);
    }

    /** The operator writes in the room (entering it first if needed); returns the message id. */
    public synchronized String say(String chatId, String operatorLogin, String text) {
        Room room = room(chatId);
        operatorJoin(room, operatorLogin);
        String id = newId(10);
        room.problem.addMessage(chatId, id, operatorLogin, operatorLogin, text, new Date());
        for (Occupant o : room.users()) {
            send(o.session, stanza("message").attr("from", room.jid() + "/" + operatorLogin).attr("to", o.session.jid)
                    .attr("type", "groupchat").attr("id", id).addText("body", text));
        }
        notifyAll();
        return id;
    }

    /** The bot (login openfire) sends a form: {@code <form id=…>…</form>} as the message body. */
    public String sendBotForm(String chatId, String formXml) {
        return say(chatId, BOT_LOGIN, formXml);
    }

    /** The operator is typing (jabber:x:event composing, sent to each user in the room). */
    public synchronized void typing(String chatId, String operatorLogin) {
        Room room = room(chatId);
        String lastId = "";
        for (ChatWorld.ChatLine l : room.problem.messages(chatId)) lastId = l.xmppId;
        for (Occupant o : room.users()) {
            XmlElement x = new XmlElement("x", NS_EVENT).add(new XmlElement("composing", NS_EVENT)).addText("id", lastId);
            send(o.session, stanza("message").attr("from", room.jid() + "/" + operatorLogin).attr("to", o.session.jid)
                    .attr("type", "chat").attr("id", newId(10)).add(x));
        }
    }

    /** The last operator who entered the room is typing. */
    public synchronized void typing(String chatId) {
        Occupant op = room(chatId).currentOperator();
        if (op == null) throw new IllegalStateException("no operator in " + chatId);
        typing(chatId, op.nick);
    }

    /** The operator leaves the room (users see an unavailable presence). */
    public synchronized void leave(String chatId, String operatorLogin) {
        Room room = room(chatId);
        Occupant op = room.occupants.get(operatorLogin);
        if (op == null || op.session != null) return;
        room.occupants.remove(operatorLogin);
        broadcastPresence(room, op, "unavailable", newId(10), null);
        notifyAll();
    }

    /** Every operator leaves the room. */
    public synchronized void leave(String chatId) {
        for (Occupant op : room(chatId).operators()) leave(chatId, op.nick);
    }

    /**
     * The operator closes the chat: operators leave, each user is kicked (self-presence
     * unavailable with status 307 and 110), the room goes away and the problem is closed.
     */
    public synchronized void closeChat(String chatId) {
        Room room = room(chatId);
        leave(chatId);
        for (Occupant o : room.users()) {
            room.occupants.remove(o.nick);
            XmlElement p = occupantPresence(room, o, o.session.jid, "unavailable", newId(10), "Chat closed", "307", "110");
            send(o.session, p);
        }
        rooms.remove(chatId);
        room.problem.setStatus(ChatWorld.STATUS_CLOSED);
        notifyAll();
    }

    /**
     * The chat passes to another operator: the users get a message with subject
     * "transfer &lt;chatId&gt;" and this text, the new operator enters and the others leave.
     */
    public synchronized void transfer(String chatId, String toLogin, String text) {
        Room room = room(chatId);
        List<Occupant> before = room.operators();
        for (Occupant o : room.users()) {
            send(o.session, stanza("message").attr("from", workgroupJid()).attr("to", o.session.jid).attr("type", "chat")
                    .attr("id", newId(10)).addText("subject", "transfer " + chatId).addText("body", text));
        }
        operatorJoin(room, toLogin);
        for (Occupant op : before) if (!op.nick.equals(toLogin)) leave(chatId, op.nick);
    }

    // ===== what the client sent (for assertions)

    /** Every join-queue received, in order, with its form fields. */
    public synchronized List<QueueRequest> joins() {
        return new ArrayList<>(joins);
    }

    /** Users' nicks in the room. */
    public synchronized List<String> users(String chatId) {
        Room room = rooms.get(chatId);
        List<String> nicks = new ArrayList<>();
        if (room != null) for (Occupant o : room.users()) nicks.add(o.nick);
        return nicks;
    }

    /** The chat lines of this room (both sides), oldest first. */
    public synchronized List<ChatWorld.ChatLine> messages(String chatId) {
        ChatWorld.Problem p = world.problemByChat(chatId);
        return p == null ? Collections.emptyList() : p.messages(chatId);
    }

    /** Full JIDs of the connected, bound clients. */
    public List<String> connectedUsers() {
        List<String> jids = new ArrayList<>();
        for (Session s : sessions) if (s.bound) jids.add(s.jid);
        return jids;
    }

    /** Waits (up to timeoutMs) until the condition, checked after each stanza and operator action, holds. */
    public synchronized boolean await(long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    // ===== stanzas from a client (called with the server's lock held)

    private void onIq(Session s, XmlElement iq) {
        String type = iq.attr("type");
        if (!"get".equals(type) && !"set".equals(type)) return; // results and errors addressed to the server
        XmlElement q = iq.children().isEmpty() ? null : iq.children().get(0);
        if (q == null) {
            replyError(s, iq, "modify", "bad-request");
            return;
        }
        String to = iq.attr("to");
        String host = to == null ? domain : domainOf(to);
        // Only bind, session, ping, time and disco#info are answered for the server or the
        // sender's own bare JID; roster, vCard and every other query get feature-not-implemented,
        // where Openfire would serve roster and vCard requests.
        if (host.equals(domain) && (to == null || localOf(to) == null || bare(to).equals(bare(s.jid)))) {
            serverIq(s, iq, q);
        } else if (host.equals("conference." + domain)) {
            roomIq(s, iq, q, to);
        } else if (host.equals("workgroup." + domain) && "set".equals(type) && NS_WORKGROUP.equals(q.ns)) {
            if (q.name.equals("join-queue")) joinQueue(s, iq, q);
            else if (q.name.equals("depart-queue")) departQueue(s, iq);
            else replyError(s, iq, "cancel", "feature-not-implemented");
        } else {
            replyError(s, iq, "cancel", "service-unavailable");
        }
    }

    private void serverIq(Session s, XmlElement iq, XmlElement q) {
        if (q.name.equals("bind") && NS_BIND.equals(q.ns) && !s.bound) {
            String resource = q.childText("resource");
            s.jid = s.jid + "/" + (resource == null || resource.isEmpty() ? newId(8) : resource);
            s.bound = true;
            reply(s, iq, new XmlElement("bind", NS_BIND).addText("jid", s.jid));
        } else if (q.name.equals("session") && NS_SESSION.equals(q.ns)) {
            reply(s, iq, null);
        } else if (q.name.equals("ping") && NS_PING.equals(q.ns)) {
            reply(s, iq, null);
        } else if (q.name.equals("time") && NS_TIME.equals(q.ns) && "get".equals(iq.attr("type"))) {
            reply(s, iq, new XmlElement("time", NS_TIME).addText("tzo", "+00:00").addText("utc", stamp(new Date())));
        } else if (q.name.equals("query") && NS_DISCO_INFO.equals(q.ns)) {
            XmlElement info = new XmlElement("query", NS_DISCO_INFO);
            info.addChild("identity").attr("category", "server").attr("type", "im").attr("name", "Openfire");
            for (String f : new String[]{NS_DISCO_INFO, NS_PING, NS_TIME}) info.addChild("feature").attr("var", f);
            reply(s, iq, info);
        } else {
            replyError(s, iq, "cancel", "feature-not-implemented");
        }
    }

    private void roomIq(Session s, XmlElement iq, XmlElement q, String to) {
        boolean discoInfo = q.name.equals("query") && NS_DISCO_INFO.equals(q.ns) && "get".equals(iq.attr("type"));
        // A room or the conference service answers only disco#info; disco#items and any room
        // configuration or admin query get feature-not-implemented, though Openfire's group chat
        // service handles them.
        if (!discoInfo || resourceOf(to) != null) {
            replyError(s, iq, "cancel", "feature-not-implemented");
            return;
        }
        XmlElement info = new XmlElement("query", NS_DISCO_INFO);
        if (localOf(to) == null) {
            info.addChild("identity").attr("category", "conference").attr("type", "text").attr("name", "Chat rooms");
        } else {
            Room room = rooms.get(localOf(to));
            if (room == null) {
                replyError(s, iq, "cancel", "item-not-found");
                return;
            }
            info.addChild("identity").attr("category", "conference").attr("type", "text").attr("name", room.chatId);
            info.addChild("feature").attr("var", "muc_persistent");
            info.addChild("feature").attr("var", "muc_nonanonymous");
        }
        info.addChild("feature").attr("var", NS_MUC);
        reply(s, iq, info);
    }

    private void joinQueue(Session s, XmlElement iq, XmlElement q) {
        Map<String, String> fields = new LinkedHashMap<>();
        XmlElement form = q.child("x", NS_DATA);
        if (form != null) {
            for (XmlElement f : form.children()) {
                if (f.name.equals("field") && f.attr("var") != null) {
                    fields.put(f.attr("var"), f.childText("value") == null ? "" : f.childText("value"));
                }
            }
        }
        QueueRequest r = new QueueRequest(s.jid, bare(iq.attr("to")), fields);
        joins.add(r);
        if (!operatorsAvailable) {
            replyError(s, iq, "cancel", "service-unavailable");
            return;
        }
        queue.removeIf(old -> old.jid.equals(s.jid)); // a new join replaces the user's earlier place
        queue.add(r);
        reply(s, iq, null);
        sendQueueStatus();
    }

    private void departQueue(Session s, XmlElement iq) {
        dropQueued(s);
        reply(s, iq, null);
    }

    private void dropQueued(Session s) {
        queue.removeIf(r -> r.jid.equals(s.jid));
        sendQueueStatus();
    }

    /** Tells every waiting user whose place changed its position and the expected wait in seconds. */
    private void sendQueueStatus() {
        for (int i = 0; i < queue.size(); i++) {
            QueueRequest r = queue.get(i);
            int position = i + 1;
            if (r.lastPosition == position) continue;
            r.lastPosition = position;
            XmlElement status = new XmlElement("queue-status", NS_WORKGROUP)
                    .addText("position", String.valueOf(position))
                    .addText("time", String.valueOf(position * secondsPerPlace));
            send(r.jid, stanza("message").attr("from", r.workgroup).attr("to", r.jid).attr("id", newId(10)).add(status));
        }
    }

    private void onMessage(Session s, XmlElement m) {
        String to = m.attr("to");
        // Messages not addressed to a room are dropped without an error, so a user cannot reach
        // any other JID directly, which Openfire would route.
        if (to == null || !domainOf(to).equals("conference." + domain) || localOf(to) == null) return;
        Room room = rooms.get(localOf(to));
        Occupant sender = room == null ? null : room.occupantOf(s);
        if (sender == null) {
            if (!"error".equals(m.attr("type"))) {
                sendError(s, m, room == null ? "item-not-found" : "not-acceptable", room == null ? "cancel" : "modify");
            }
            return;
        }
        String id = m.attr("id") != null ? m.attr("id") : newId(10);
        String nick = resourceOf(to);
        if (nick == null) { // to the room: kept and routed to every user, the sender included
            String body = m.childText("body");
            if (body != null) room.problem.addMessage(room.chatId, id, sender.nick, null, body, new Date());
            for (Occupant o : room.users()) {
                XmlElement copy = m.copy().attr("from", room.jid() + "/" + sender.nick).attr("to", o.session.jid)
                        .attr("type", "groupchat").attr("id", id);
                send(o.session, copy);
            }
            return;
        }
        Occupant target = room.occupants.get(nick);
        if (target == null) {
            sendError(s, m, "item-not-found", "cancel");
            return;
        }
        if (target.session != null) {
            send(target.session, m.copy().attr("from", room.jid() + "/" + sender.nick).attr("to", target.session.jid));
        }
    }

    private void onPresence(Session s, XmlElement p) {
        String to = p.attr("to");
        // Presence not addressed to a room is ignored: there is no roster, so there are no
        // subscriptions and no presence broadcast to contacts as Openfire would do.
        if (to == null || !domainOf(to).equals("conference." + domain) || localOf(to) == null) return;
        Room room = rooms.get(localOf(to));
        String nick = resourceOf(to);
        String type = p.attr("type");
        if ("unavailable".equals(type)) {
            Occupant o = room == null ? null : room.occupantOf(s);
            if (o != null) {
                room.occupants.remove(o.nick);
                send(s, occupantPresence(room, o, s.jid, "unavailable", p.attr("id"), null, "110"));
                broadcastPresence(room, o, "unavailable", newId(10), s);
            }
            return;
        }
        if (type != null) return;
        if (room == null || nick == null) {
            XmlElement err = stanza("presence").attr("from", to).attr("to", s.jid).attr("type", "error").attr("id", p.attr("id"));
            err.add(new XmlElement("x", NS_MUC));
            err.add(error("cancel", room == null ? "item-not-found" : "jid-malformed"));
            send(s, err);
            return;
        }
        Occupant taken = room.occupants.get(nick);
        // Only an operator's nick gives conflict; a nick held by another connected user is taken
        // over below, whereas a XEP-0045 room refuses a nick already in use by a different user.
        if (taken != null && taken.session == null) {
            XmlElement err = stanza("presence").attr("from", to).attr("to", s.jid).attr("type", "error").attr("id", p.attr("id"));
            err.add(error("cancel", "conflict"));
            send(s, err);
            return;
        }
        Occupant me = room.occupantOf(s);
        if (me != null && me.nick.equals(nick)) { // presence update of someone already inside
            send(s, occupantPresence(room, me, s.jid, null, p.attr("id"), null, "110"));
            return;
        }
        if (me != null) room.occupants.remove(me.nick);
        if (taken != null) room.occupants.remove(nick); // the same nick from a stale connection
        for (Occupant o : room.occupants.values()) send(s, occupantPresence(room, o, s.jid, null, o.presenceId, null));
        Occupant joined = new Occupant(nick, s, null, s.jid, p.attr("id") != null ? p.attr("id") : newId(10));
        room.occupants.put(nick, joined);
        send(s, occupantPresence(room, joined, s.jid, null, joined.presenceId, null, "110"));
        broadcastPresence(room, joined, null, joined.presenceId, s);
        // Every stored line of this chat is replayed with a delay stamp, not limited by a history
        // setting as Openfire's rooms are.
        for (ChatWorld.ChatLine l : room.problem.messages(room.chatId)) { // history
            XmlElement m = stanza("message").attr("from", room.jid() + "/" + l.nick).attr("to", s.jid)
                    .attr("type", "groupchat").attr("id", l.xmppId).addText("body", l.text);
            m.add(new XmlElement("delay", NS_DELAY).attr("from", room.jid()).attr("stamp", stamp(l.date)));
            send(s, m);
        }
    }

    private void sessionClosed(Session s) {
        sessions.remove(s);
        dropQueued(s);
        for (Room room : rooms.values()) {
            Occupant o = room.occupantOf(s);
            if (o != null) {
                room.occupants.remove(o.nick);
                broadcastPresence(room, o, "unavailable", newId(10), s);
            }
        }
    }

    // ===== rooms

    private Room room(String chatId) {
        Room room = rooms.get(chatId);
        if (room == null) throw new IllegalArgumentException("no room " + chatId);
        return room;
    }

    private void operatorJoin(Room room, String login) {
        if (room.occupants.containsKey(login)) return;
        // Operators exist only inside this object, with no session and a made-up real JID ending
        // in /fastpath, and send nothing except through this class's methods; in the workgroup
        // plug-in agents are real clients with their own connections.
        Occupant op = new Occupant(login, null, login, login + "@" + domain + "/fastpath", newId(10));
        room.occupants.put(login, op);
        broadcastPresence(room, op, null, op.presenceId, null);
    }

    /** Sends the occupant's presence to every user in the room except one. */
    private void broadcastPresence(Room room, Occupant who, String type, String id, Session except) {
        for (Occupant o : room.users()) {
            if (o.session != except) send(o.session, occupantPresence(room, who, o.session.jid, type, id, null));
        }
    }

    private XmlElement occupantPresence(Room room, Occupant who, String to, String type, String id, String reason, String... statusCodes) {
        XmlElement p = stanza("presence").attr("from", room.jid() + "/" + who.nick).attr("to", to).attr("type", type).attr("id", id);
        XmlElement item = new XmlElement("item", NS_MUC_USER)
                .attr("affiliation", who.session == null ? "owner" : "none")
                .attr("role", "unavailable".equals(type) ? "none" : who.session == null ? "moderator" : "participant")
                .attr("jid", who.realJid);
        if (reason != null) item.addText("reason", reason);
        XmlElement x = new XmlElement("x", NS_MUC_USER).add(item);
        for (String code : statusCodes) x.add(new XmlElement("status", NS_MUC_USER).attr("code", code));
        return p.add(x);
    }

    private class Room {
        final String chatId;
        final ChatWorld.Problem problem;
        final Map<String, Occupant> occupants = new LinkedHashMap<>();

        Room(String chatId, ChatWorld.Problem problem) {
            this.chatId = chatId;
            this.problem = problem;
        }

        String jid() {
            return roomJid(chatId);
        }

        Occupant occupantOf(Session s) {
            for (Occupant o : occupants.values()) if (o.session == s) return o;
            return null;
        }

        List<Occupant> users() {
            List<Occupant> list = new ArrayList<>();
            for (Occupant o : occupants.values()) if (o.session != null) list.add(o);
            return list;
        }

        List<Occupant> operators() {
            List<Occupant> list = new ArrayList<>();
            for (Occupant o : occupants.values()) if (o.session == null) list.add(o);
            return list;
        }

        Occupant currentOperator() {
            List<Occupant> ops = operators();
            return ops.isEmpty() ? null : ops.get(ops.size() - 1);
        }
    }

    /** A user (with a session) or an operator (session null) in a room. */
    private static class Occupant {
        final String nick;
        final Session session;
        final String login;
        final String realJid;
        /** Kept, so the same join presence repeated to a rejoining user carries the same id. */
        final String presenceId;

        Occupant(String nick, Session session, String login, String realJid, String presenceId) {
            this.nick = nick;
            this.session = session;
            this.login = login;
            this.realJid = realJid;
            this.presenceId = presenceId;
        }
    }

    /** One join-queue request as received. */
    public static class QueueRequest {
        public final String jid;
        public final String workgroup;
        public final Map<String, String> fields;
        int lastPosition;

        QueueRequest(String jid, String workgroup, Map<String, String> fields) {
            this.jid = jid;
            this.workgroup = workgroup;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String field(String name) {
            return fields.get(name);
        }

        /** subscriberId, else the number before '_' in username. */
        int abonId() {
            if (field("subscriberId") != null) return parseInt(field("subscriberId"));
            String user = field("username");
            return user != null && user.indexOf('_') > 0 ? parseInt(user.substring(0, user.indexOf('_'))) : 0;
        }

        @Override
        public String toString() {
            return jid + " " + fields;
        }
    }

    // ===== sending

    private void send(String jid, XmlElement stanza) {
        for (Session s : sessions) {
            if (jid.equals(s.jid)) send(s, stanza);
        }
    }

    private void send(Session s, XmlElement stanza) {
        s.write(stanza.toXml());
    }

    private void reply(Session s, XmlElement iq, XmlElement child) {
        XmlElement r = stanza("iq").attr("type", "result").attr("id", iq.attr("id"))
                .attr("from", iq.attr("to") == null ? domain : iq.attr("to")).attr("to", s.jid);
        if (child != null) r.add(child);
        send(s, r);
    }

    /** An IQ error carrying the request's child, as servers do (Smack then parses it with that child's provider). */
    private void replyError(Session s, XmlElement iq, String type, String condition) {
        XmlElement r = stanza("iq").attr("type", "error").attr("id", iq.attr("id"))
                .attr("from", iq.attr("to") == null ? domain : iq.attr("to")).attr("to", s.jid);
        for (XmlElement c : iq.children()) r.add(c.copy());
        send(s, r.add(error(type, condition)));
    }

    private void sendError(Session s, XmlElement stanza, String condition, String type) {
        XmlElement r = stanza.copy().attr("type", "error").attr("from", stanza.attr("to")).attr("to", s.jid);
        send(s, r.add(error(type, condition)));
    }

    private static XmlElement error(String type, String condition) {
        return new XmlElement("error", NS_CLIENT).attr("type", type).add(new XmlElement(condition, NS_STANZAS));
    }

    private static XmlElement stanza(String name) {
        return new XmlElement(name, NS_CLIENT);
    }

    // ===== one client connection

    private class Session implements Runnable {
        private Socket socket;
        private XmppStreamReader reader;
        private Writer out;
        private boolean tls;
        private boolean authenticated;
        volatile boolean bound;
        /** local@domain after SASL, local@domain/resource after binding. */
        volatile String jid = "";

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                useSocket(socket);
                openStream();
                XmlElement e;
                while ((e = reader.readStanza()) != null) {
                    if (!authenticated) {
                        negotiate(e);
                        continue;
                    }
                    synchronized (XmppStubServer.this) {
                        if (!bound && !e.name.equals("iq")) continue;
                        e.attr("from", jid);
                        switch (e.name) {
                            case "iq": onIq(this, e); break;
                            case "message": onMessage(this, e); break;
                            case "presence": onPresence(this, e); break;
                            default: break;
                        }
                        XmppStubServer.this.notifyAll();
                    }
                }
                write("</stream:stream>");
            } catch (IOException e) {
                // the client went away or broke the stream
            } finally {
                synchronized (XmppStubServer.this) {
                    sessionClosed(this);
                    XmppStubServer.this.notifyAll();
                }
                closeSocket();
            }
        }

        private void negotiate(XmlElement e) throws IOException {
            if (e.name.equals("starttls") && NS_TLS.equals(e.ns) && !tls) {
                write("<proceed xmlns='" + NS_TLS + "'/>");
                SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory()
                        .createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                tls = true;
                useSocket(ssl);
                openStream();
            } else if (e.name.equals("auth") && NS_SASL.equals(e.ns)) {
                // Only SASL ANONYMOUS is offered and accepted, and no credentials are checked;
                // Openfire also offers password mechanisms such as PLAIN.
                if ("ANONYMOUS".equals(e.attr("mechanism"))) {
                    authenticated = true;
                    jid = newId(10).toLowerCase() + "@" + domain;
                    write("<success xmlns='" + NS_SASL + "'/>");
                    openStream();
                } else {
                    write("<failure xmlns='" + NS_SASL + "'><invalid-mechanism/></failure>");
                }
            } else {
                write("<stream:error><not-authorized xmlns='" + NS_STREAMS + "'/></stream:error></stream:stream>");
                throw new IOException("stanza before authentication");
            }
        }

        private void useSocket(Socket s) throws IOException {
            socket = s;
            reader = new XmppStreamReader(s.getInputStream());
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        }

        /** Reads the client's stream header and answers with ours and the features of this stage. */
        private void openStream() throws IOException {
            reader.readStreamHeader();
            StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>")
                    .append("<stream:stream xmlns:stream='").append(NS_STREAM).append("' xmlns='").append(NS_CLIENT)
                    .append("' from='").append(domain).append("' id='").append(newId(10))
                    .append("' xml:lang='en' version='1.0'><stream:features>");
            if (!authenticated) {
                if (!tls) sb.append("<starttls xmlns='").append(NS_TLS).append("'/>");
                sb.append("<mechanisms xmlns='").append(NS_SASL).append("'><mechanism>ANONYMOUS</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='").append(NS_BIND).append("'/><session xmlns='").append(NS_SESSION).append("'/>");
            }
            write(sb.append("</stream:features>").toString());
        }

        synchronized void write(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                closeSocket();
            }
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ===== small helpers

    static String newId(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** XEP-0082 date-time in UTC with milliseconds. */
    static String stamp(Date date) {
        return Instant.ofEpochMilli(date.getTime()).truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    static String localOf(String jid) {
        String b = bare(jid);
        int at = b.indexOf('@');
        return at < 0 ? null : b.substring(0, at);
    }

    static String domainOf(String jid) {
        String b = bare(jid);
        return b.substring(b.indexOf('@') + 1);
    }

    static String resourceOf(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }
}
