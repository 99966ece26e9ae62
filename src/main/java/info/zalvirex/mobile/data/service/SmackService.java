/*
 * Android service that keeps one XMPP connection alive and runs chat actions on a shared
 * background thread. onCreate goes foreground on Android 8 and up, starts the static HandlerThread
 * and registers a local broadcast receiver. onBind or onStartCommand then call start, which builds
 * mTHandler on that thread's looper and posts initConnection. The receiver turns four local
 * broadcast actions into chat-manager calls or reconnects, most of them posted to mTHandler. stop
 * posts the teardown to the same queue, so work already queued runs first. The connection field is
 * written only by runnables on the handler thread, but it is also read on the receiver's thread.
 */
package info.zalvirex.mobile.data.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;

public class SmackService extends Service {

    private static final String TAG = "XMPP_" + SmackService.class.getSimpleName();
    /**
     * True from start until stop, so repeated binds and start commands do not post a second
     * initConnection.
     */
    private boolean mActive;
    private SmackConnection connection;
    private Handler mTHandler;
    private static HandlerThread handlerThread;
    private boolean mIsBroadcasRegistered;
    private MyBinder binder = new MyBinder();
    public static volatile SmackConnection.ConnectionState sConnectionState;

    /**
     * Reports DISCONNECTED until a state has been assigned, so callers never get null.
     */
    public static SmackConnection.ConnectionState getState() {
        return sConnectionState == null ? SmackConnection.ConnectionState.DISCONNECTED : sConnectionState;
    }

    /**
     * Intents with no action, or with an action outside the four cases, are ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;

            // Получаем сообщение из активити через интент
            // Смотрим действие, это сообщение, спрятанное в интент

            switch (intent.getAction()) {

                case "join_by_subject":

                    // A missing extra reads as 0, which is the value that skips the join.
                    final int subjectId = intent.getIntExtra("subjectId", 0);
                    if (subjectId != 0) {// Проверяем чтоб не было ошибок
                        Log.d(TAG, "join by subject id: " + subjectId);
                        // connection is assigned only by runnables on mTHandler, so a non-null
                        // connection means start has already built the handler. Before the first
                        // connect the join is dropped, not queued.
                        if (connection != null) {
                            mTHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The chat manager is looked up when the runnable runs on the
                                    // handler thread, not when the broadcast arrives. If it is
                                    // null, nothing happens.
                                    ChatManager chatManager = connection.getChatManager();
                                    if (chatManager != null)
                                        chatManager.joinBySubject(subjectId);
                                }
                            });
                        }
                    }
                    break;
                case "join_by_problem":
                    final int problemId = intent.getIntExtra("problemId", 0);
                    if (problemId != 0) {// Проверяем чтоб не было ошибок
                        Log.d(TAG, " join by problem id: " + problemId);
                        if (connection != null)
                            mTHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatManager chatManager = connection.getChatManager();
                                    if (chatManager != null)
                                        chatManager.joinByProblem(problemId);
                                }
                            });
                    }
                    break;
                case "restart_xmpp_session_and_check_room_in_oracle":
                    Log.d(TAG, "restart conection ");
                    // mTHandler is null until start has run, and before that the request is
                    // dropped.
                    if (mTHandler != null)//null pointer
                        mTHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connection != null)
                                    connection.forceReconnect();
                            }
                        });
                    break;
                case "query_rooms":
                    Log.d(TAG, "query rooms");
                    // With no connection, this broadcast starts one instead of querying rooms. If
                    // start already ran but the connect has not finished yet, mActive makes this
                    // call do nothing.
                    if (connection == null) {
                        start();
                    } else if (getState().equals(SmackConnection.ConnectionState.AUTHENTICATED)) {

                        // queryRoom is called only in AUTHENTICATED, and it runs here on the
                        // receiver's thread rather than on mTHandler.
                        ChatManager chatManager = connection.getChatManager();
                        if (chatManager != null)
                            chatManager.queryRoom();
                    } else if (getState().equals(SmackConnection.ConnectionState.DISCONNECTED) && mTHandler != null) {
                        // In DISCONNECTED a reconnect is posted. Any other state leaves the
                        // request without effect.
                        mTHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connection != null)
                                    connection.forceReconnect();
                            }
                        });
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 26 the service runs in the foreground with a notification on its own channel,
        // and that channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.createNotificationManager(this, R.string.notification_channel_service, "service");
            Notification notification = new NotificationCompat.Builder(this, getString(R.string.notification_channel_service))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            startForeground(2, notification);
        }
        // The thread is started before any start() call, so its looper exists when start() builds
        // mTHandler. One thread serves every service instance: the SmackConnection singleton posts
        // its connect attempts to the looper of the thread that first created it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SmackHandlerThread");
            handlerThread.start();
        }
        // Registered once per instance. The flag also lets onDestroy skip unregistering when
        // registration never happened.
        registerBroadcast();
    }

    private void registerBroadcast() {
        if (!mIsBroadcasRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("join_by_problem");
            filter.addAction("join_by_subject");
            filter.addAction("restart_xmpp_session_and_check_room_in_oracle");
            filter.addAction("query_rooms");
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
            mIsBroadcasRegistered = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "MyService onBind");
        // Binding alone starts the connection, so no start command is needed.
        start();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        App app = (App) getApplicationContext();

        // stop only posts the connection's teardown. The service object itself keeps running.
        if (!app.isInForeground()) {// Если приложение не активное, не будем даже пытаться запускать сервис
            Log.d(TAG, "Try start service from background! Stop service");
            stop();
            return START_NOT_STICKY;
        }


        // With a null intent only a missing connection is started. An existing one is left
        // untouched, unlike the explicit-start path below.
        if (intent == null) {
            if (connection == null)
                start();
            return START_NOT_STICKY;
        }


        Log.d(TAG + " CHAT_DEBUG", " onStartCommand() Intent Action  " + intent.getAction() + " foreground = " + app.isInForeground());

        if (connection == null) {
            start();
        } else {
            // An explicit start on an existing connection forces a reconnect, called directly on
            // the main thread rather than through mTHandler.
            connection.forceReconnect();
        }

        // START_NOT_STICKY on every path, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        Log.d(TAG + " CHAT_DEBUG", " onDestroy()");
        super.onDestroy();

        // Unregistered before stop, so no further broadcast can queue chat work behind the
        // teardown.
        if (mIsBroadcasRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            mIsBroadcasRegistered = false;


        }


        stop();
    }

    public void start() {
        if (!mActive) {
            mActive = true;
            if (handlerThread != null || !handlerThread.isAlive()) {
                // Each start builds a new Handler, but all of them share the one looper, so their
                // runnables run in a single queue in posting order.
                mTHandler = new Handler(handlerThread.getLooper());
                mTHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initConnection();
                    }
                });
            }
        }

    }

    public void stop() {
        // mActive is cleared at once. A start right after stop therefore posts a fresh
        // initConnection, which runs after this teardown in queue order.
        mActive = false;

        // With no handler, start never ran and connection is still null, so there is nothing to
        // tear down.
        if (mTHandler != null)
            mTHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connection != null) {
                        connection.destroy();
                        // Cleared so the next initConnection fetches an instance from
                        // SmackConnection.getInstance again.
                        connection = null;
                    }
                }
            });
    }

    private void initConnection() {
        // An existing connection is kept, and forceReconnect is called in both cases.
        if (connection == null)
            connection = SmackConnection.getInstance(this);
        connection.forceReconnect();
    }

    /**
     * Local binder: a client in the same process gets the service object and can call start or
     * stop on it directly.
     */
    public class MyBinder extends Binder {
        public SmackService getService() {
            return SmackService.this;
        }
    }


}
