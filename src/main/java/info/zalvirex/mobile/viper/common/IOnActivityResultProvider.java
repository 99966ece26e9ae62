/*
 * Keeps a list of activity-result listeners that can be added, removed, cleared or read, and
 * starts an activity for a result under a request code.
 */
package info.zalvirex.mobile.viper.common;

import android.content.Intent;

import java.util.ArrayList;

public interface IOnActivityResultProvider {

    void removeOnActivityResultListener(IOnActivityResultListener listener);

    void addOnActivityResultListener(IOnActivityResultListener listener);

    void clearOnActivityResultListeners();

    ArrayList<IOnActivityResultListener> getOnActivityResultListeners();

    void runActivityForResult(Intent intent, int requestCode);

}
