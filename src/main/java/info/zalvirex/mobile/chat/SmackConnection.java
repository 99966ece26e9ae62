/*
 * Keeps one process-wide XMPP connection to the chat server and rebuilds it after failures. A
 * posted Runnable configures the TCP connection, connects and logs in anonymously; Smack then
 * calls this object back as its ConnectionListener, and authenticated() finishes setup with pings,
 * the ChatManager and a success broadcast. Connect failures, ping failures and errors reported by
 * Smack all pass through releaseConnection() and then tryReconnect(), which allows 12 consecutive
 * attempts. Progress is published in the static SmackService.sConnectionState.
 */
package info.zalvirex.mobile.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.BuildConfig;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.chat.xmpp.PingFailedListener;
import info.zalvirex.mobile.chat.xmpp.providers.PingManager;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Класс, который реализует подключение к серверу и переподключение
 */
public class SmackConnection implements ConnectionListener, PingFailedListener {

    private static final String TAG = "XMPP_" + SmackConnection.class.getSimpleName();

    /**
     * Wait before each retry after the first of a series: tryReconnect sleeps only when the
     * attempt counter is already above zero.
     */
    private static final long SLEEP_TIME_TO_RECONNECT_MS = 5_000L;
    /**
     * The first retry runs at once and retries 2 to 12 each sleep 5 s first, about 55 s in all; a
     * failure that finds the counter at 12 stops retrying and zeroes it.
     */
    private static final int  MAX_RECONNECTION_ATTEMPTS  = 12;

    private static SmackConnection    instance;
    private final  Context            mApplicationContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * every connection attempt runs on that thread.
     */
    private        Handler            handler;
    private        XMPPTCPConnection  xmppConnection;
    private        PingManager        mPingManager;
    /**
     * Attempts posted since the last reset; also zeroed by destroy() and whenever tryReconnect
     * gives up.
     */
    private        AtomicInteger      reconnectionAttempts;
    /**
     * Raised by destroy() so the runnable and tryReconnect return early; only forceReconnect()
     * lowers it again.
     */
    private        AtomicBoolean      stopReconnect;
    @Nullable
    private        ChatManager        mChatManager;
    public static  long               serverTimeDiff;

    /**
     * Accepts a TLS peer only if it sent a certificate, the session is valid and the hostname
     * equals the address also used as the service name; an unverified peer is logged and rejected.
     */
    private HostnameVerifier hostnameVerifier = (hostname, session) -> {
        try {
            if (session.getPeerCertificates().length == 0) {
                return false;
            }
            return hostname.equals(Const.getOpenfireAddress()) && session.isValid(); // проверяет адрес хоста
        } catch (SSLPeerUnverifiedException e) {
            Log.e(TAG, "ERROR: " + e.getClass().getSimpleName() + " " + e.getMessage(), e);
            return false;
        }
    };

    /**
     * Returns at once after destroy(). Any caught exception, even one thrown after the connection
     * object was created, goes to forceReconnect(), which disconnects that partial connection
     * before scheduling the next try.
     */
    private Runnable connectToServerRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopReconnect.get()) {
                return;
            }
            try {
                Log.d(TAG, "try connect");
                XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();

                builder.setServiceName(Const.getOpenfireAddress());
                // Integer.getInteger falls back to 5222 when the port property is absent or not a
                // number, so setting only the host connects to it on 5222.
                if (System.getProperty("zalvirex.xmpp.host") != null) // stand-in chat server (tests, the start): host and port only, the domain stays
                    builder.setHost(System.getProperty("zalvirex.xmpp.host")).setPort(Integer.getInteger("zalvirex.xmpp.port", 5222));
                builder.setHostnameVerifier(hostnameVerifier);
                // Any build type other than exactly "debug" requires TLS; debug builds connect
                // without it.
                if (!BuildConfig.BUILD_TYPE.equals("debug"))
                    builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                else builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled); // TODO дебаг

                SmackService.sConnectionState = ConnectionState.CONNECTING;
                xmppConnection = new XMPPTCPConnection(builder.build());
                xmppConnection.addConnectionListener(SmackConnection.this); // получение событий об обрыве соединения и т.п.
                xmppConnection.setFromMode(XMPPConnection.FromMode.UNCHANGED);
                Log.d(TAG, "connecting....");
                xmppConnection.connect();
                Log.d(TAG, "connection success!");

                Log.d(TAG, "login....");
                    xmppConnection.loginAnonymously();

                Log.d(TAG, "login success!");
            } catch (SmackException | IOException | XMPPException | NullPointerException e) {
                Log.e(TAG, "ERROR: " + e.getClass().getSimpleName() + " " + e.getMessage(), e);
                forceReconnect();
            }
        }
    };


    private SmackConnection(Context context) {
        mApplicationContext = context.getApplicationContext();
        handler = new Handler();
        reconnectionAttempts = new AtomicInteger(0);
        stopReconnect = new AtomicBoolean(false);
    }


    public static SmackConnection getInstance(Context context) {
        if (instance == null)
            instance = new SmackConnection(context);
        return instance;
    }

    void cancelConnect() {
        handler.removeCallbacks(connectToServerRunnable);
    }

    //===== Get and check state of connection

    @Override
    public void connected(XMPPConnection connection) {
        SmackService.sConnectionState = ConnectionState.CONNECTED;
    }

    /**
     * If the first ping or the ChatManager lookup throws one of the caught exceptions, this
     * reconnects and returns before the state becomes AUTHENTICATED, so no success broadcast goes
     * out for that session.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Log.d(TAG, "authenticated: " + connection.getUser());
        mPingManager = PingManager.getInstanceFor(xmppConnection);
        mPingManager.registerPingFailedListener(this);
        mPingManager.setPingInterval(1);
        try {
            mPingManager.pingMyServer();
            mChatManager = ChatManager.getInstance((XMPPTCPConnection) connection, mApplicationContext);
        } catch (InterruptedException | SmackException.NotConnectedException e) {
            Log.e(TAG, "ERROR:", e);
            forceReconnect();
            return;
        }
        // A successful login resets the counter, so the limit of 12 counts only consecutive
        // failures.
        reconnectionAttempts.set(0);

        // The ChatManager is registered as both the stanza listener and its filter, so it chooses
        // which incoming stanzas it handles.
        connection.addAsyncStanzaListener(mChatManager, mChatManager);
        mChatManager.queryRoom();
        SmackService.sConnectionState = ConnectionState.AUTHENTICATED;
        mApplicationContext.sendBroadcast(new Intent("info.zalvirex.mobile.XMPP_AUTHENTICATED")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // ========================
    @Override
    public void connectionClosed() { // Вызывается, когда соединение намеренно закрывается после вызова disconnect().
        // A deliberate close only updates state and never reconnects.
        SmackService.sConnectionState = ConnectionState.DISCONNECTED;
        Log.d(TAG, "connectionClosed()");
    }

    @Override
    public void connectionClosedOnError(Exception e) { // Если соединение закрывается из-за случайной ошибки.
        // Releasing first matters: tryReconnect acts only when the state is DISCONNECTED, which
        // releaseConnection() sets.
        Log.d(TAG, "connectionClosedOnError() " + e.getMessage());
        releaseConnection();
        sendErrorNotification();
        tryReconnect();
    }

    private void sendErrorNotification() {
        mApplicationContext.sendBroadcast(
                new Intent("info.zalvirex.mobile.XMPP_ERROR").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setPackage(mApplicationContext.getPackageName())
        );
    }

    /**
     * Giving up, for no network, 12 attempts reached or the app in the background, zeroes the
     * counter so a later forceReconnect() starts a fresh series.
     */
    private void tryReconnect() {
        if (stopReconnect.get()) {
            return;
        }
        if (SmackService.getState() == ConnectionState.DISCONNECTED){ // Проверяем состояние сервиса - отключен ли он (disconnected)
            App app = (App)mApplicationContext.getApplicationContext(); // получаем глобальный контекст
            if (!ChatUtils.isInternet(mApplicationContext)// Если в мобильном телефоне не включен интернет
                    || reconnectionAttempts.get() >= MAX_RECONNECTION_ATTEMPTS){ // или количество попыток подключения к серверу превысило максимум (12)
                // останавливаем этот сервис (Службу)
                Log.d(TAG, "internet connection error, or reconnection attempts overflow. stop service! attempts = " + reconnectionAttempts.get() + "/" + MAX_RECONNECTION_ATTEMPTS);
                reconnectionAttempts.set(0);
                return;
            }else if (!app.isInForeground()){ // Иначе если приложение находится в фоновом режиме
                // останавливаем этот сервис (Службу)
                Log.d(TAG, "App in background. Stop service!");

                reconnectionAttempts.set(0);
                return;
            }
            // иначе
            SmackService.sConnectionState = ConnectionState.RECONNECTING; // Cостояние сервиса = переподключение (reconnecting)
            // SystemClock.sleep blocks the calling thread; after a failure inside the runnable
            // that is the handler thread, which stays blocked for the whole 5 s.
            if (reconnectionAttempts.get() > 0){ // Если количество попыток переподключения больше 0
                SystemClock.sleep(SLEEP_TIME_TO_RECONNECT_MS); // таймаут
                Log.d(TAG, "try to reconnect server. sleep time: " + SLEEP_TIME_TO_RECONNECT_MS +
                        " attempt " + reconnectionAttempts + "/" + MAX_RECONNECTION_ATTEMPTS);
            }
            // connect() only posts, so the attempt runs later on the handler thread rather than
            // recursing inside this call; the count then rises, 0 to 1 on the first retry.
            connect(); // Запускаем метод connect()
            reconnectionAttempts.incrementAndGet(); // и увеличиваем количество попыток переподключения
        }
    }

    @Override
    public void reconnectionSuccessful() {
        SmackService.sConnectionState = ConnectionState.CONNECTED;
        Log.d(TAG, "reconnectionSuccessful()");
    }

    @Override
    public void reconnectingIn(int seconds) {
        SmackService.sConnectionState = ConnectionState.RECONNECTING;
        Log.d(TAG, "reconnectingIn()");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        SmackService.sConnectionState = ConnectionState.DISCONNECTED;
        Log.d(TAG, "reconnectionFailed()");
    }

    /**
     * Synchronized so two callers never tear the same connection down at once; a repeated call
     * finds xmppConnection null and only cancels queued attempts and resets state and
     * serverTimeDiff.
     */
    private synchronized void releaseConnection() {
        cancelConnect();
        SmackService.sConnectionState = ConnectionState.DISCONNECTED;
        if (xmppConnection != null) {
            if (mChatManager != null) {
                mChatManager.destroyOnDisconnect();
                xmppConnection.removeAsyncStanzaListener(mChatManager);
                mChatManager = null;
            }
            // This object is removed as connection and ping-failure listener before disconnect(),
            // so the deliberate close is not reported back here.
            xmppConnection.removeConnectionListener(this);
            if (mPingManager != null)
                mPingManager.unregisterPingFailedListener(this);
            xmppConnection.disconnect();
            xmppConnection = null;
        }
        serverTimeDiff = 0;
    }

    @Nullable
    public ChatManager getChatManager() {
        return mChatManager;
    }

    @Override
    public void pingFailed() {
        Log.e(TAG, "Ping server FAIL! Reconnect");
        forceReconnect();
        sendErrorNotification();
    }

    /**
     * The flag goes up before the release, so an attempt starting afterwards returns early and
     * connectionClosedOnError() does not retry.
     */
    public void destroy() {
        stopReconnect.set(true);
        reconnectionAttempts.set(0);
        releaseConnection();
        Log.d(TAG, "destroy ");
    }

    private void connect() { // Подключение к серверу
        cancelConnect();
        handler.post(connectToServerRunnable);
    }

    /**
     * Always tears down the current connection and lowers the stop flag, so it restarts even after
     * destroy(); the retry limits of tryReconnect still apply.
     */
    public void forceReconnect() {
        releaseConnection();
        stopReconnect.set(false);
        tryReconnect();
    }

    // ===============================

    public enum ConnectionState {
        AUTHENTICATED, // в сети
        CONNECTED, // соединение установлено
        CONNECTING, // соединяюсь
        RECONNECTING, // переподключаюсь
        DISCONNECTED, //отключен
        QUEUEING, //в очереди
    }
}
