/*
 * Callback for the outcome of a permission request: the requested permission names paired with
 * their grant results, answering with a boolean.
 */
package info.zalvirex.mobile.viper.common;

import android.support.annotation.NonNull;

public interface IOnRequestPermissionsResultListener {

    boolean onRequestPermissionsResult(int requestCode,
                                       @NonNull String[] permissions,
                                       @NonNull int[] grantResults);

}
