/*
 * Counterpart of the activity-result provider for runtime permissions. It keeps a list of
 * permission-result listeners to add, remove, clear or read, and launches a request for the given
 * permissions under a request code.
 */
package info.zalvirex.mobile.viper.common;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public interface IOnRequestPermissionsResultProvider {

    void addOnRequestPermissionsResultListener(IOnRequestPermissionsResultListener onRequestPermissionsResultListener);

    void removeOnRequestPermissionsResultListener(IOnRequestPermissionsResultListener onRequestPermissionsResultListener);

    void clearOnRequestPermissionsResultListeners();

    void runRequestPermissions(@NonNull String[] permissions, int requestCode);

    ArrayList<IOnRequestPermissionsResultListener> getOnRequestPermissionsResultListeners();
}
