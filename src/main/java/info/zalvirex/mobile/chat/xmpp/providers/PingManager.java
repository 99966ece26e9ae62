/*
 * Keeps one manager per connection. The first getInstanceFor call creates it and registers a
 * handler that answers incoming pings with an empty result. setPingInterval schedules a repeating
 * task on one shared daemon thread; each run calls pingMyServer, which sends a ping and blocks
 * until a reply, an error or a timeout, then notifies the registered PingFailedListeners when the
 * server gave no answer. Listeners may be added or removed from any thread, including while a ping
 * is running.
 */
package info.zalvirex.mobile.chat.xmpp.providers;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.chat.xmpp.PingFailedListener;
import info.zalvirex.mobile.framework.Log;

import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;
import org.jivesoftware.smack.packet.Stanza;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * XMPP ping (XEP-0199) for one connection: answers the server's pings, and pings the server every
 * interval; a ping without an answer is reported to the PingFailedListeners. The interval is
 * counted in Const.XMPP_SERVER_PING_DELAY periods (10 s each).
 */
public class PingManager extends Manager {

    private static final String TAG = "XMPP_PingManager";
    private static final String ELEMENT = "ping";
    private static final String NAMESPACE = "urn:xmpp:ping";

    /**
     * Keyed weakly by connection, and guarded by the synchronized getInstanceFor, so each
     * connection gets at most one manager and its IQ handler is registered only once.
     */
    private static final Map<XMPPConnection, PingManager> INSTANCES = new WeakHashMap<>();

    /**
     * A single daemon thread is shared by all managers, so pings of different connections run one
     * after another, and a ping blocked in pingMyServer holds up the others.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "XMPP ping");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The copy-on-write set drops duplicate registrations and lets the notify loop run over a
     * snapshot while listeners change.
     */
    private final Set<PingFailedListener> pingFailedListeners = new CopyOnWriteArraySet<>();
    /**
     * Guarded by the synchronized setPingInterval; it is null whenever no periodic ping is
     * scheduled.
     */
    private ScheduledFuture<?> pingTask;

    public static synchronized PingManager getInstanceFor(XMPPConnection connection) {
        PingManager pingManager = INSTANCES.get(connection);
        if (pingManager == null) {
            pingManager = new PingManager(connection);
            INSTANCES.put(connection, pingManager);
        }
        return pingManager;
    }

    private PingManager(XMPPConnection connection) {
        super(connection);
        // The async mode answers the server's ping off the connection's reader thread, with an
        // empty result addressed back to the sender.
        connection.registerIQRequestHandler(new AbstractIqRequestHandler(ELEMENT, NAMESPACE, IQ.Type.get, IQRequestHandler.Mode.async) {
            @Override
            public IQ handleIQRequest(IQ iqRequest) {
                return IQ.createResultIQ(iqRequest);
            }
        });
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        pingFailedListeners.add(listener);
    }

    public void unregisterPingFailedListener(PingFailedListener listener) {
        pingFailedListeners.remove(listener);
    }

    /**
     * Restarts the periodic ping; 0 or less stops it.
     */
    public synchronized void setPingInterval(int pingInterval) {
        if (pingTask != null) {
            // Passing false lets a ping that is already running finish, and only stops later runs.
            pingTask.cancel(false);
            pingTask = null;
        }
        if (pingInterval <= 0) return;
        // The first ping waits one full period, just like the later ones, so an interval of 3
        // first pings after three periods, not at once.
        long periodMs = pingInterval * Const.XMPP_SERVER_PING_DELAY;
        // With fixed-delay scheduling, the gap is counted from the end of the previous run, so a
        // ping that blocks for a long time pushes the next one back.
        pingTask = SCHEDULER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                XMPPConnection connection = connection();
                if (connection == null) {
                    // When the connection is gone, the task cancels itself through the same
                    // synchronized method.
                    setPingInterval(0);
                    return;
                }
                // While not authenticated, the run is skipped without notifying listeners, so
                // pings during a reconnect report no failures.
                if (!connection.isAuthenticated()) return;
                try {
                    pingMyServer();
                } catch (SmackException.NotConnectedException e) {
                    Log.d(TAG, "ping skipped, not connected");
                } catch (InterruptedException e) {
                    // This restores the interrupt flag so the scheduler thread still sees the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Pings the server and waits for its answer (any answer, even an error, shows the server is
     * alive). Returns false and notifies the listeners when none comes within the reply timeout.
     */
    public boolean pingMyServer() throws InterruptedException, SmackException.NotConnectedException {
        XMPPConnection connection = connection();
        if (connection == null) {
            throw new SmackException.NotConnectedException();
        }
        Ping ping = new Ping(connection.getServiceName());
        // The latch is released by whichever callback fires first, and alive records whether that
        // outcome counts as a live server.
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicBoolean alive = new AtomicBoolean(false);
        connection.sendIqWithResponseCallback(ping, new StanzaListener() {
            @Override
            public void processPacket(Stanza packet) {
                alive.set(true);
                answered.countDown();
            }
        }, new ExceptionCallback() {
            @Override
            public void processException(Exception exception) {
                // An error reply still came from the server, so only other exceptions, such as the
                // reply timeout, count as a failed ping.
                alive.set(exception instanceof XMPPException.XMPPErrorException);
                answered.countDown();
            }
        });
        // Smack itself reports a missing answer after the reply timeout; the extra wait is a
        // safety margin.
        answered.await(connection.getPacketReplyTimeout() * 2, TimeUnit.MILLISECONDS);
        // If the wait ends with neither callback having fired, alive stays false, so listeners are
        // notified in that case too.
        if (!alive.get()) {
            Log.d(TAG, "server ping failed");
            for (PingFailedListener listener : pingFailedListeners) {
                listener.pingFailed();
            }
        }
        return alive.get();
    }

    private static class Ping extends SimpleIQ {
        Ping(String to) {
            super(ELEMENT, NAMESPACE);
            // The ping is sent to the service name, which is the server's own domain rather than
            // any user or room.
            setTo(to);
            setType(Type.get);
        }
    }
}
