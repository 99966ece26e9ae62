/*
 * Application subclass that sets up process-wide services in onCreate: Realm, the VK SDK with a
 * token tracker, logging, the Dagger app component, Crashlytics, the stat manager, preference
 * storage and three analytics tools. Most of these are published through static getters, which
 * return null until onCreate has run. Three timer pairs control the chat service: a two-second
 * transition timer marks the app as backgrounded and stops the XMPP service, a ten-minute timer
 * sends a chat timeout to MessageProcessor, and a one-minute timer stops the XMPP service when no
 * chats remain. The auth, launch and onboarding subcomponents are built lazily from the app
 * component and cached.
 */
package info.zalvirex.mobile;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;

import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.common.Storage;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.data.service.MessageProcessor;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.data.service.stat.StatEventRepositoryBufferedImpl;
import info.zalvirex.mobile.data.service.stat.StatManager;
import info.zalvirex.mobile.data.service.stat.StatManagerImpl;
import info.zalvirex.mobile.data.service.stat.StatsReporterImpl;
import info.zalvirex.mobile.di.components.AppComponent;
import info.zalvirex.mobile.di.components.AuthComponent;
import info.zalvirex.mobile.di.components.DaggerAppComponent;
import info.zalvirex.mobile.di.components.LaunchComponent;
import info.zalvirex.mobile.di.components.LocationComponent;
import info.zalvirex.mobile.di.components.OnboardingComponent;
import info.zalvirex.mobile.di.modules.AppModule;
import info.zalvirex.mobile.di.modules.LocationModule;
import info.zalvirex.mobile.di.modules.NetModule;
import info.zalvirex.mobile.framework.DataBaseUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.AmplitudeUtils;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class App extends MultiDexApplication {

  static {
    // Runs once at class load, so vector drawables from resources are enabled before any activity
    // inflates layouts.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  private static final String TAG = App.class.getSimpleName();
  /**
   * Holds the application context, assigned first in onCreate; every static getter here depends on
   * onCreate having run.
   */
  private static Context mGlobalContext;
  private static StatManager sStatManager;
  private static AppComponent appComponent;
  private static AuthComponent authComponent;
  private static LaunchComponent launchComponent;
  private static OnboardingComponent onboardingComponent;
  private static Storage prefStorage;
  /**
   * Delay of 2000 ms (two seconds) passed to Timer.schedule for the background check.
   */
  private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
  private Tracker mTracker;
  private Timer mActivityTransitionTimer;
  private TimerTask mActivityTransitionTimerTask;
  /**
   * Volatile because a Timer thread writes it, while isInForeground reads it without taking the
   * App lock.
   */
  private volatile boolean inForeground;
  private Timer mChatNotificationTimer;
  private TimerTask mNotifyChatTimeOutTimerTask;
  private VKAccessTokenTracker vkAccessTokenTracker;
  private Timer mBackgroundReconnectTimer;
  private TimerTask mBackgroundReconnectTimerTask;

  public static Context getGlobalContext() {
    return mGlobalContext;
  }

  public static StatManager getStatManager() {
    return sStatManager;
  }

  // Treats the app as backgrounded if no activity comes to the front within the transition window.
  public synchronized void startActivityTransitionTimer() {
    // The task field is replaced on each call, so a task from an earlier call no longer matches it
    // and exits without acting.
    this.mActivityTransitionTimer = new Timer();
    this.mActivityTransitionTimerTask = new TimerTask() {
      public void run() {
        // Uses the same monitor as the synchronized start and stop methods, so a stop cannot
        // interleave between the check and the state change.
        synchronized (App.this) {
          // Example: starts at t=0 s and t=1 s. The first task fires at 2 s, sees the field
          // pointing to the second task and returns; the second task fires at 3 s and acts. A task
          // already running when stop nulls the field also returns here.
          if (App.this.mActivityTransitionTimerTask != this) {
            return;
          }
          App.this.inForeground = false;
          Log.d(TAG, "App in background");
          stopXMPPService();
        }
      }
    };

    this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
        MAX_ACTIVITY_TRANSITION_TIME_MS);
  }

  public synchronized void stopActivityTransitionTimer() {
    // Marks the app as foreground at once. It is false from startup until this first call.
    this.inForeground = true;

    if (this.mActivityTransitionTimerTask != null) {
      this.mActivityTransitionTimerTask.cancel();
      this.mActivityTransitionTimerTask = null;
    }

    if (this.mActivityTransitionTimer != null) {
      this.mActivityTransitionTimer.cancel();
    }
    Log.d(TAG, "App in focus");
  }

  /**
   * Cancels any pending timeout first, so at most one is scheduled. After 600000 ms (ten minutes)
   * it sends the given session to MessageProcessor as a notify_timeout intent.
   */
  public void startChatNotificationTimer(final SessionData dtoSessionData) {
    stopChatNotificationTimer();
    Log.d(TAG + " CHAT_DEBUG",
        " Chat notification timer start. Time = "
            + 600000L
            + " ms");
    mChatNotificationTimer = new Timer();
    mNotifyChatTimeOutTimerTask = new TimerTask() {
      @Override public void run() {
        notifyChatTimeout(dtoSessionData);
        Log.d(TAG + " CHAT_DEBUG", " Chat notification sended. ");
      }
    };

    mChatNotificationTimer.schedule(mNotifyChatTimeOutTimerTask,
        600000L);
  }

  /**
   * Can be called before any start. The fields keep pointing at cancelled objects, and cancelling
   * them again has no effect.
   */
  public void stopChatNotificationTimer() {
    Log.d(TAG + " CHAT_DEBUG", " Chat notification timer stop.");
    if (mNotifyChatTimeOutTimerTask != null) {
      this.mNotifyChatTimeOutTimerTask.cancel();
    }

    if (this.mChatNotificationTimer != null) {
      this.mChatNotificationTimer.cancel();
    }
  }

  /**
   * Replaces any pending check, then after 60000 ms (one minute) counts chats at firing time, not
   * at start time.
   */
  public void startBackgroundReconnectTimer() {
    stopBackgroundReconnectTimer();
    Log.d(TAG + " CHAT_DEBUG",
        " No active chats timer start. Time = " + 60000L + " ms");
    mBackgroundReconnectTimer = new Timer();
    mBackgroundReconnectTimerTask = new TimerTask() {
      @Override public void run() {
        // With one or more chats nothing happens, and the check is not rescheduled.
        if (ChatManager.getChatsCount() == 0) {
          Log.d(TAG + " CHAT_DEBUG", " No active chats. Stop XMPPService.");
          stopXMPPService();
        }
      }
    };

    mBackgroundReconnectTimer.schedule(mBackgroundReconnectTimerTask,
        60000L);
  }

  public void stopBackgroundReconnectTimer() {
    if (this.mBackgroundReconnectTimerTask != null) {
      this.mBackgroundReconnectTimerTask.cancel();
    }

    if (this.mBackgroundReconnectTimer != null) {
      this.mBackgroundReconnectTimer.cancel();
    }
    Log.d(TAG + " CHAT_DEBUG", " No active chats timer stop.");
  }

  private void notifyChatTimeout(SessionData sessionData) {
    Intent localIntent = new Intent(this, MessageProcessor.class);
    localIntent.setAction("notify_timeout");
    // The session is stored under the canonical name of SessionData, which is the key the receiver
    // must use to read it.
    localIntent.putExtra(SessionData.class.getCanonicalName(), sessionData);
    Utils.startService(this, localIntent);
  }

  private void stopXMPPService() {
    // Requests the stop by sending SmackService an intent with the action xmpp_service_stop
    // through Utils.startService, not by stopping the service directly.
    Intent intentStop = new Intent(App.this, SmackService.class);
    intentStop.setAction("xmpp_service_stop");
    Utils.startService(App.this, intentStop);
    Log.d(TAG + " CHAT_DEBUG", " stopXMPPService()");
  }

  public boolean isInForeground() {
    return this.inForeground;
  }

  /**
   * Always returns false.
   */
  public static boolean isDebug() {
    return false;
  }

  @Override public void onCreate() {
    super.onCreate();
    // Assigned first because the Realm setup, VK SDK, Dagger modules and storage set up below all
    // read mGlobalContext.
    mGlobalContext = getApplicationContext();
    // Realm must be initialized before the token tracker starts, because its callback opens the
    // default Realm.
    initRealm();
    vkAccessTokenTracker = getAccessTokenTracker();
    vkAccessTokenTracker.startTracking();
    VKSdk.initialize(mGlobalContext);
    initLog();
    initComponents();
    Fabric.with(this, new Crashlytics());
    initStatManager();
    prefStorage = Storage.getInstance(mGlobalContext, "MAIN_PREF_STORAGE");
    MixpanelUtils.init(mGlobalContext);
    AppMetricaUtils.init(this);
    AmplitudeUtils.init(this);
  }

  private void initRealm() {
    Realm.init(mGlobalContext);
    DataBaseUtils.checkDatabase(mGlobalContext);
  }

  private void initLog() {
    // Deletes an old compressed log from the storage directory before starting the default log in
    // the app's files directory.
    File f = new File(Utils.getStorageDir() + "/log.gz");

    if (f.exists()) {
      Log.i(TAG, " remove old log file");
      f.delete();
    }
    Log.initDefaultLog("Application controller onCreate", getFilesDir());
  }

  private void initStatManager() {
    Log.d(TAG, "initStatManager: ");
    final StatsReporterImpl reporter = new StatsReporterImpl();

    final StatEventRepositoryBufferedImpl provider = new StatEventRepositoryBufferedImpl();

    // Combines the reporter and the buffered event repository; 300000L is passed to
    // StatManagerImpl unchanged.
    sStatManager = new StatManagerImpl(reporter,
        provider,
        300000L);
  }

  /**
   * When a new token arrives, it is written into the current user's VK profile inside a Realm
   * transaction. If there is no current user or no VK profile, nothing is written. A null new
   * token instead clears the socialization-shown preference.
   */
  @NonNull private VKAccessTokenTracker getAccessTokenTracker() {
    return new VKAccessTokenTracker() {
      @Override public void onVKAccessTokenChanged(VKAccessToken oldToken,
          final VKAccessToken newToken) {
        if (newToken != null) {
          final Realm realm = Realm.getDefaultInstance();
          final UserRealm currentUser = ProfileHelper.getCurrentUser(realm);
          if (currentUser != null) {
            final VkProfileRealm vkProfile =
                ProfileHelper.getCurrentVkProfile(currentUser, realm);
            if (vkProfile != null) {
              realm.executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                  vkProfile.setAccessToken(newToken.accessToken);
                }
              });
            }
          }
          // Closes the Realm instance opened on this thread, whether or not a profile was updated.
          realm.close();
        } else {
          PreferenceManager pref = PreferenceManager.getInstance(getGlobalContext());
          pref.setIsShowedSocialization(false);
        }
      }
    };
  }

  @Override public void onTerminate() {
    // Flushes the log before the analytics tools are destroyed. Android calls onTerminate only in
    // emulated process environments, not on production devices.
    Log.writeLog();
    MixpanelUtils.destroy();
    AppMetricaUtils.destroy();
    AmplitudeUtils.destroy();
    super.onTerminate();
  }

  public synchronized Tracker getTracker() {
    return mTracker;
  }

  /**
   * Storage named MAIN_PREF_STORAGE, created in onCreate.
   */
  public static Storage getStorage() {
    return prefStorage;
  }

  private void initComponents() {
    // Built once in onCreate from an AppModule wrapping the application context and a NetModule;
    // every subcomponent getter derives from it.
    appComponent = DaggerAppComponent.builder()
        .appModule(new AppModule(mGlobalContext))
        .netModule(new NetModule())
        .build();
  }

  public static AppComponent getAppComponent() {
    return appComponent;
  }

  public static LocationComponent getLocationComponent(final GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      final GoogleApiClient.OnConnectionFailedListener failedListener,
      final LocationListener locationListener) {
    // Each call wraps the given callbacks in a fresh LocationModule and gets a new subcomponent.
    // Unlike the other subcomponents, this one is not cached.
    LocationModule locationModule =
        new LocationModule(connectionCallbacks, failedListener, locationListener);
    return appComponent.getLocationComponent(locationModule);
  }

  public static AuthComponent getAuthComponent() {
    // Created on first use and reused until releaseAuthComponent clears it. It needs appComponent,
    // so calls before onCreate fail with a NullPointerException.
    if (authComponent == null) {
      authComponent = appComponent.getAuthComponent();
    }
    return authComponent;
  }

  public static LaunchComponent getLaunchComponent() {
    // Cached for the life of the process; no method clears it.
    if (launchComponent == null) {
      launchComponent = appComponent.getLaunchComponent();
    }
    return launchComponent;
  }

  public static OnboardingComponent getOnboardingComponent() {
    // Cached for the life of the process, like the launch component.
    if (onboardingComponent == null) {
      onboardingComponent = appComponent.getOnboardingComponent();
    }
    return onboardingComponent;
  }

  public static void releaseAuthComponent() {
    // The next getAuthComponent call builds a fresh instance, so any state scoped to the old one
    // is dropped.
    authComponent = null;
  }
}
