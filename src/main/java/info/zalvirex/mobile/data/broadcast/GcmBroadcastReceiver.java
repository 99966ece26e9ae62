/*
 * Forwards each incoming push broadcast to GcmIntentService in this package, holding a wake lock
 * while the service starts. The result code reports whether the start succeeded.
 */
package info.zalvirex.mobile.data.broadcast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import info.zalvirex.mobile.data.service.GcmIntentService;
import info.zalvirex.mobile.framework.Log;

@Deprecated
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GCMReceiver", "received");
        // Retargets the received intent itself, so its extras reach the service unchanged.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        try {
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        } catch (Exception e) {
            // Any failure to start the service is reported as RESULT_CANCELED rather than thrown.
            setResultCode(Activity.RESULT_CANCELED);
        }
    }

}
