/*
 * Base activity for the app's screens. onCreate inflates the layout named by the subclass's Layout
 * annotation, binds views with ButterKnife and installs the optional toolbar as the support action
 * bar. A shake detector listens to the accelerometer only between onPostResume and onPause. On a
 * shake it vibrates, checks storage permission, saves a JPEG of the window and opens
 * FeedBackActivity with that file's path. The remaining methods are toolbar, loading-dialog,
 * toast, dialog, snackbar and keyboard helpers that ABaseFragment forwards to.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatActivity;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.FeedBackActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.listener.ShakeDetector;
import info.zalvirex.mobile.mvp.domain.SnackAction;
import info.zalvirex.mobile.viper.common.DialogProcessWaiting;
import info.zalvirex.mobile.viper.common.Layout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ABaseActivity extends MvpAppCompatActivity implements ShakeDetector.OnShakeListener {
    /**
     * Request code sent with the storage permission request made after a shake.
     */
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 1;
    /**
     * Set in onCreate to the runtime subclass's simple name and used as the log tag.
     */
    protected String tag;
    /**
     * Non-null only between a showLoadingBar(true) that created a dialog and the next
     * showLoadingBar(false).
     */
    private AlertDialog processWaitingDialog;

    /**
     * Bound only when the layout contains R.id.toolbar; onCreate installs it as the support action
     * bar only when it is non-null.
     */
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * These three are created in onCreate by initBugShaker and used by onPostResume and onPause to
     * attach and detach the shake listener.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.getClass().getSimpleName();
        // Runs before the layout is inflated, so the sensor fields exist by the time onPostResume
        // registers the listener.
        initBugShaker();
        // Every concrete subclass must carry the Layout annotation: without it getAnnotation
        // returns null and value() throws.
        final Layout listViewAnnotation = this.getClass().getAnnotation(Layout.class);
        setContentView(listViewAnnotation.value());
        // Must follow setContentView, because binding looks up the views in the layout that was
        // just inflated.
        unbinder = ButterKnife.bind(this, this);
        setBackground();
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Runs after setSupportActionBar, so the 7f elevation applies to the toolbar-backed action
        // bar when there is one.
        showToolBarElevation(true);
    }

    private void initBugShaker() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setOnShakeListener(this);
    }

    private void setBackground() {
        // Context.getDrawable(int) exists only from API 21, so older devices set the background by
        // resource id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.background);
        }
    }

    @Override
    protected void onPostResume() {
        App app = ((App) getApplication());
        // onPause starts the activity transition timer, and the next activity to reach
        // onPostResume stops it again.
        app.stopActivityTransitionTimer();
        app.stopBackgroundReconnectTimer();
        // Registered here and removed in onPause, so the accelerometer is sampled at UI rate only
        // while the activity is in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item that showBackArrowInToolBar enables arrives here and is handled as a back
        // press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Removes the listener added in onPostResume, so shakes are not detected while the
        // activity is paused.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
        ((App) getApplication()).startActivityTransitionTimer();
    }

    @Override
    public void onShake(int count) {
        // count comes from ShakeDetector and is used only in this log line.
        Log.d(this.tag, "onShake() called with: count = [" + count + "]");

        // A 200 ms vibration confirms the shake, and it is skipped when the service is
        // unavailable.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        actionNeedExternalStorage();
    }

    @SuppressLint("NewApi")
    private void actionNeedExternalStorage() {
        // If READ_EXTERNAL_STORAGE is denied, this shake only asks for WRITE_EXTERNAL_STORAGE and
        // takes no screenshot. Otherwise the capture and feedback start right away. The lint
        // suppression covers requestPermissions, which needs API 23.
        if (ContextCompat.checkSelfPermission(ABaseActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
        } else {
            saveScreenAndStartFeedback();
        }
    }

    /**
     * Returns the saved file's path, or null when opening or writing the file failed.
     */
    private String saveScreenShot(String path) {
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        // The drawing cache is copied into an immutable RGB_565 bitmap so the cache can be
        // destroyed on the next line. At 2 bytes per pixel, a 1080x1920 screen takes about 4.1 MB
        // instead of about 8.3 MB in ARGB_8888.
        Bitmap bm = view.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
        view.destroyDrawingCache();

        File imageFile = new File(path);
        // Any earlier screenshot at the same path is deleted, so each shake replaces the file.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            // JPEG quality 50 keeps the attachment small at the cost of image detail.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            fOut.flush();
            fOut.close();
            return imageFile.getPath();
        } catch (FileNotFoundException e) {
            Log.e(this.tag, "saveScreenShot: path = " + path, e);
        } catch (IOException e) {
            Log.e(this.tag, "saveScreenShot:  path = " + path, e);
        } finally {
            // Recycles the bitmap on every path, including after a successful return, because the
            // bitmap is never used once it has been compressed.
            bm.recycle();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    Log.e(this.tag, "saveScreenShot: close path = " + path, e);
                }
            }
        }
        // Reached only after one of the exceptions above has been logged.
        return null;
    }

    private void saveScreenAndStartFeedback() {
        // Always writes screenshot.jpg in Utils.getStorageDir() and passes the returned path,
        // which may be null, to the feedback screen.
        FeedBackActivity.startActivity(ABaseActivity.this, saveScreenShot(Utils.getStorageDir() + "screenshot.jpg"));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Has no effect when there is no support action bar; the same holds for the other toolbar
     * helpers below.
     */
    public void setToolbarTitle(@StringRes int title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Elevation is 7f when shown and 0f when hidden; onCreate turns it on by default.
     */
    public void showToolBarElevation(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isShow) {
                actionBar.setElevation(7f);
            } else {
                actionBar.setElevation(0f);
            }
        }
    }

    /**
     * Both flags must be set together for the home affordance to appear; its clicks are handled in
     * onOptionsItemSelected.
     */
    public void showBackArrowInToolBar(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShow);
            actionBar.setDisplayShowHomeEnabled(isShow);
        }
    }

    public void showMenuButtonInToolBar(final boolean isShow) {
        getSupportActionBar();
    }

    public void showToolBar(final boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isShow) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Showing is idempotent while a dialog is visible. Hiding dismisses the dialog and clears the
     * field, so the next show builds a fresh dialog from DialogProcessWaiting.
     */
    public void showLoadingBar(boolean show) {
        if (show) {
            if (this.processWaitingDialog != null && this.processWaitingDialog.isShowing()) {
                return;
            }
            this.processWaitingDialog = DialogProcessWaiting.getInstanse(ABaseActivity.this);
            this.processWaitingDialog.show();
        } else {
            if (this.processWaitingDialog != null) {
                this.processWaitingDialog.dismiss();
                this.processWaitingDialog = null;
            }
        }
    }

    public void showSomeMessage(String message) {
        // A short toast shown on this activity.
        Toast.makeText(ABaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * A modal dialog with a fixed title and a single button that only dismisses it.
     */
    public void showSomeMessageDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ABaseActivity.this);
        builder.setTitle("Oooops");
        builder.setMessage(message);
        builder.setPositiveButton("Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void showError(String message, SnackAction snackAction) {
        showSnackMessage(message, snackAction);
    }

    /**
     * The int overload treats message as a string resource id and resolves it before showing.
     */
    public void showError(int message, SnackAction snackAction) {
        showSnackMessage(getString(message), snackAction);
    }

    private void showSnackMessage(final String message, final SnackAction snackAction) {
        // The snackbar is anchored to the focused view, so nothing is shown when no view has
        // focus.
        final View rootView = getCurrentFocus();
        if (rootView != null) {
            // A null message falls back to the generic error_while_loading text.
            Snackbar.make(rootView,
                    message == null ? getString(R.string.error_while_loading) : message, Snackbar.LENGTH_SHORT)
                    .setDuration(101000)
                    .setAction(R.string.retry_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry button runs the action when one was given; otherwise
                            // clicking it only dismisses the snackbar.
                            if (snackAction != null) {
                                snackAction.execute();
                            }
                        }
                    })
                    .show();
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // The soft keyboard is hidden through the focused view's window token, so the call does
        // nothing when no view has focus.
        if (currentFocus == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
}
