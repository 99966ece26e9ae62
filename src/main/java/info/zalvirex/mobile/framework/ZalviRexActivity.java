/*
 * Abstract base activity that keeps the chat service running and bound, and turns a device shake
 * into a screenshot-backed feedback screen. onCreate starts SmackService when it reports
 * DISCONNECTED and builds a shake detector. onStart and onStop bind and unbind, with the binder's
 * service exposed in mService. The sensor listener runs from onPostResume to onPause; a shake
 * vibrates, asks for storage permission on Android M and later if needed, saves the window as a
 * JPEG and opens FeedBackActivity with its path. Toolbar lookup, alert dialogs, tag-based logging
 * and deep-link detection are shared helpers for subclasses.
 */
package info.zalvirex.mobile.framework;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.FeedBackActivity;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.common.AlertDialogButton;
import info.zalvirex.mobile.common.IAlertDialogBuilder;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.listener.ShakeDetector;
import info.zalvirex.mobile.mvp.ISimpleLogging;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.AActivityForResult;
import info.zalvirex.mobile.viper.common.Layout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@Layout(R.layout.activity_zalvirex)
@Deprecated
public abstract class ZalviRexActivity<P extends IPresenter> extends AActivityForResult<P> implements ShakeDetector.OnShakeListener, IAlertDialogBuilder, ISimpleLogging {
    /**
     * Built from the class literal, so it is always "ZalviRexActivity". The bind logs add the
     * subclass name through getClass.
     */
    @Deprecated
    protected final String TAG = ZalviRexActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions in actionNeedExternalStorage.
     */
    @Deprecated
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 1;
    /**
     * Set only once onServiceConnected delivers a SmackService.MyBinder, which happens
     * asynchronously after bindService, and set to null in onServiceDisconnected.
     */
    @Deprecated
    public SmackService mService;
    @Deprecated
    private Toolbar toolbar;

    /**
     * Built in onCreate and reused for both bindService and the start request that has no action.
     */
    @Deprecated
    private Intent mServiceIntent;

    /**
     * Guards bindToService and unbindFromService so each bind is paired with exactly one unbind.
     */
    @Deprecated
    protected boolean mIsBoundService;
    // detect shakes
    @Deprecated
    private SensorManager mSensorManager;
    @Deprecated
    private Sensor mAccelerometer;
    @Deprecated
    private ShakeDetector mShakeDetector;

    @Override
    @Deprecated
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before startXmppService(null), whose empty-action branch uses this intent.
        mServiceIntent = new Intent(this, SmackService.class);

        // Starts the service only when it reports DISCONNECTED, so recreating the activity does
        // not send a second start.
        if(SmackService.getState() == SmackConnection.ConnectionState.DISCONNECTED){
            startXmppService(null);
        }

        // ShakeDetector initialization
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(this);
    }

    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    @Deprecated
    protected void onStart() {
        super.onStart();
        bindToService();
        // Paired with onStop, which unbinds and switches the detector off again.
        mShakeDetector.setSwitchOn(true);
    }
    @Override
    @Deprecated
    protected void onStop() {
        super.onStop();
        unbindFromService();
        mShakeDetector.setSwitchOn(false);
    }

    @Override
    @Deprecated
    protected void onResume() {
        super.onResume();
    }

    @Override
    @Deprecated
    protected void onPause() {
        // The sensor listener lives only between onPostResume and onPause, so shakes are ignored
        // while the activity is not in front.
        unregisterShakeListener();
        super.onPause();
        final App app = (App) getApplication();
        // During a switch between two activities of this type, this pause runs before the next
        // activity's onPostResume, which stops the timer again.
        app.startActivityTransitionTimer();
    }
    @Override
    @Deprecated
    protected void onPostResume() {
        final App app = (App) getApplication();
        app.stopActivityTransitionTimer();
        app.stopBackgroundReconnectTimer();
        registerShakeListener();

        super.onPostResume();
    }




    @Deprecated
    private void bindToService() {
        // check connection
        if (!mIsBoundService) {
            Log.d(TAG, "try to bind " + ZalviRexActivity.this.getClass().getSimpleName());
            // The flag takes bindService's return value right away, before onServiceConnected
            // runs, so a second onStart does not bind twice.
            mIsBoundService = bindService(mServiceIntent, mMqServiceConnection, BIND_AUTO_CREATE);
        }
    }
    @Deprecated
    private void unbindFromService() {
        if (mIsBoundService) {
            Log.d(TAG, "unbind from service " + ZalviRexActivity.this.getClass().getSimpleName());
            unbindService(mMqServiceConnection);
            // unbindService does not trigger onServiceDisconnected, so the flag is cleared here by
            // hand.
            mIsBoundService = false;
        }
    }

    @Deprecated
    public void sendMessageToService(String action) {
        // A null extra name skips the extra, so only the action is broadcast.
        sendMessageToService(action, null, 0);
    }

    @Deprecated
    public void sendMessageToService(String action, @Nullable String extraName, int constantValue) {
        Intent intent = new Intent(action);
        intent.setAction(action);
        // The extra is added only for a non-empty name. The broadcast is local to the process and
        // reaches only receivers registered with LocalBroadcastManager.
        if(!TextUtils.isEmpty(extraName))
            intent.putExtra(extraName, constantValue);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Deprecated
    public void startXmppService(String action) {
        // A null or empty action reuses mServiceIntent. Otherwise a new intent carries the action
        // to the service's start handling.
        if(TextUtils.isEmpty(action)) {
            startService(mServiceIntent);
        } else {
            Intent intent = new Intent(this, SmackService.class);
            intent.setAction(action);
            startService(intent);
        }
    }

    @Deprecated
    public void stopXmppService() {
        final Intent intent = new Intent(getApplicationContext(), SmackService.class);
        // A service bound with BIND_AUTO_CREATE keeps running until its clients unbind, so this
        // activity's own binding from onStart still holds it.
        stopService(intent);
    }

    @Deprecated
    private ServiceConnection mMqServiceConnection = new ServiceConnection() {
        @Override
        @SuppressWarnings("deprecation")
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mIsBoundService = true;
            // Any other binder type leaves mService unchanged.
            if (service instanceof SmackService.MyBinder) {
                SmackService.MyBinder myBinder = (SmackService.MyBinder) service;
                mService = myBinder.getService();
            }
        }
        @Override
        @SuppressWarnings("deprecation")
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service is lost unexpectedly, so both the flag and the reference are
            // reset.
            mIsBoundService = false;
            mService = null;
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    @Deprecated
    protected void showBackgroundImage() {
        getWindow().setBackgroundDrawable(Utils.getBackgroundDrawable(this));
    }

    @Deprecated
    private void registerShakeListener() {
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Deprecated
    private void unregisterShakeListener() {
        mSensorManager.unregisterListener(mShakeDetector);
    }

    @Override
    @Deprecated
    public void onShake(int count) {
        Log.d(TAG, "onShake() called with: count = [" + count + "]");
        Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        if (v != null) {
            v.vibrate(200);
        }
        actionNeedExternalStorage();
    }

    @Deprecated
    private void actionNeedExternalStorage(){
        // Below Android M, permissions are granted at install time, so only M and later reach
        // requestPermissions.
        if(checkStoragePermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            saveScreenAndStartFeedback();
        } else {
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
        }
    }

    @Deprecated
    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Deprecated
    private String saveScreenShot(String path){
        View v = getWindow().getDecorView();
        v.getRootView().setDrawingCacheEnabled(true);
        // The cache is copied into an RGB_565 bitmap so that it can be destroyed on the next line
        // while the copy is still compressed.
        Bitmap b = v.getRootView().getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
        v.getRootView().destroyDrawingCache();
        File file = new File (path);
        // Removes an earlier file so each shake overwrites the same screenshot.
        if (file.exists ())
            file.delete ();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 50. The path is returned only on success; on an I/O error the method
            // returns null.
            b.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            return  file.getPath();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveScreenShot: path = "+path ,e);
        } catch (IOException e) {
            Log.e(TAG, "saveScreenShot:  path = "+path,e);
        } finally {
            // After a successful write this closes the stream a second time, which
            // FileOutputStream ignores. The bitmap is recycled on every path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveScreenShot: close failed, path = " + path, e);
                }
            }
            b.recycle();
        }
        return null;
    }
    @Deprecated
    private void saveScreenAndStartFeedback(){
        // The path is null when saving failed, and FeedBackActivity receives it as is.
        FeedBackActivity.startActivity(this, saveScreenShot(Utils.getStorageDir() + "screenshot.jpg"));
    }

    @Deprecated
    public Toolbar getToolbar(){
        // A found toolbar is cached. A null result is not, so every call retries findViewById.
        if(this.toolbar != null){
            return this.toolbar;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar == null){
            Log.e(TAG, "Not found R.id.toolbar in view");
        } else {
            // Made visible only on the lookup that finds it, because later calls return the cached
            // view early.
            toolbar.setVisibility(View.VISIBLE);
        }
        return toolbar;
    }

    @Deprecated
    protected void initBackToolbar(){
        final Toolbar toolbar = getToolbar();
        // Without an R.id.toolbar view the back navigation is simply not set up.
        if(toolbar == null){
            return;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    @Deprecated
    public void setToolbarTitle(String text) {
        getToolbar().setTitle(text);
    }

    @Override
    @Deprecated
    public AlertDialog buildAlertDialog(String message, boolean isCancelable, @Nullable ArrayList<AlertDialogButton> buttons) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // Inflated with no parent, then set as the dialog's whole content view, which shows only
        // the message text.
        final View layout = LayoutInflater.from(this).inflate(R.layout.ad_message, null);
        final TextView messageTV = (TextView) layout.findViewById(R.id.ad_message_text);
        messageTV.setText(message);

        adb.setCancelable(isCancelable)
                .setView(layout);
        // With null buttons the dialog has no buttons. A title string takes priority over the
        // title resource id, types other than POSITIVE and NEGATIVE are ignored, and a later
        // button of the same type replaces the earlier one in the builder.
        if(buttons != null)
            for(AlertDialogButton button : buttons){
                String text = button.getTitle();
                if(text == null){
                    text = getString(button.getTitleId());
                }
                if(button.getType() == AlertDialogButton.Type.POSITIVE){
                    adb.setPositiveButton(text, button.getListener());
                } else if(button.getType() == AlertDialogButton.Type.NEGATIVE){
                    adb.setNegativeButton(text, button.getListener());
                }
            }

        return adb.create();
    }

    @Override
    @Deprecated
    public void logD(String message) {
        Log.d(TAG, message);
    }
    @Override
    @Deprecated
    public void logE(String error, Throwable throwable) {
        Log.e(TAG, error, throwable);
    }
    @Override
    @Deprecated
    public void logI(String info) {
        Log.i(TAG, info);
    }
    @Override
    @Deprecated
    public void logW(String warn) {
        Log.w(TAG, warn);
    }

    @Deprecated
    protected void handleDeeplink(){
        final Intent intent = getIntent();
        final Uri data = intent.getData();
        // Call only after hasDeeplink returned true, because data.getPath() needs non-null intent
        // data.
        final String extra = intent.getStringExtra(".extra.payload");

        processDeepLink(new DeepLink(data.getPath(), extra, DeepLink.TYPE_YANDEX));
    }

    @Deprecated
    protected boolean hasDeeplink(){
        final Intent intent = getIntent();
        if(intent == null){
            return false;
        }
        final Uri data = intent.getData();
        // True only when the host is exactly "deeplink" and the path is non-empty. The scheme is
        // not checked.
        return data != null && !TextUtils.isEmpty(data.getHost()) && !TextUtils.isEmpty(data.getPath()) &&
                data.getHost().equals("deeplink");
    }

    /**
     * Does nothing here. handleDeeplink hands every parsed link to this hook.
     */
    @Deprecated
    protected void processDeepLink(@Nullable DeepLink deepLink) {

    }
}
