package info.zalvirex.mobile.viper.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import info.zalvirex.mobile.viper.AViperActivity;
import info.zalvirex.mobile.viper.IPresenter;

import java.util.ArrayList;

/**
 * Activity that hands its activity results and permission results to listeners registered by
 * presenters and fragments. Listeners are asked in the order they were added, until one returns
 * true; a listener may remove itself while it is being called.
 */
public abstract class AActivityForResult<P extends IPresenter> extends AViperActivity<P>
        implements IOnActivityResultProvider, IOnRequestPermissionsResultProvider {

    private final ArrayList<IOnActivityResultListener> onActivityResultListeners = new ArrayList<>();
    private final ArrayList<IOnRequestPermissionsResultListener> onRequestPermissionsResultListeners =
            new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IOnActivityResultListener listener : new ArrayList<>(onActivityResultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IOnRequestPermissionsResultListener listener : new ArrayList<>(onRequestPermissionsResultListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                break;
            }
        }
    }

    @Override
    public void addOnActivityResultListener(IOnActivityResultListener listener) {
        if (listener != null && !onActivityResultListeners.contains(listener)) {
            onActivityResultListeners.add(listener);
        }
    }

    @Override
    public void removeOnActivityResultListener(IOnActivityResultListener listener) {
        onActivityResultListeners.remove(listener);
    }

    @Override
    public void clearOnActivityResultListeners() {
        onActivityResultListeners.clear();
    }

    @Override
    public ArrayList<IOnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }

    @Override
    public void runActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void addOnRequestPermissionsResultListener(IOnRequestPermissionsResultListener listener) {
        if (listener != null && !onRequestPermissionsResultListeners.contains(listener)) {
            onRequestPermissionsResultListeners.add(listener);
        }
    }

    @Override
    public void removeOnRequestPermissionsResultListener(IOnRequestPermissionsResultListener listener) {
        onRequestPermissionsResultListeners.remove(listener);
    }

    @Override
    public void clearOnRequestPermissionsResultListeners() {
        onRequestPermissionsResultListeners.clear();
    }

    /**
     * Asks for the permissions; the answer comes to the registered listeners with requestCode.
     */
    @Override
    public void runRequestPermissions(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public ArrayList<IOnRequestPermissionsResultListener> getOnRequestPermissionsResultListeners() {
        return onRequestPermissionsResultListeners;
    }
}
