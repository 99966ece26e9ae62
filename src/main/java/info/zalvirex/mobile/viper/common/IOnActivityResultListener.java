/*
 * Callback for an activity result that answers with a boolean flag.
 */
package info.zalvirex.mobile.viper.common;

import android.content.Intent;

public interface IOnActivityResultListener {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
