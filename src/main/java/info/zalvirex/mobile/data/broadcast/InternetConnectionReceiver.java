/*
 * Reacts to connectivity changes only while the app is in the foreground. When the network is up
 * and SmackService reports DISCONNECTED, it starts the service with the start action. In either
 * case it then rebroadcasts the change under the app's own CONNECTIVITY_CHANGE action.
 */
package info.zalvirex.mobile.data.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;

public class InternetConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "InternetConnectionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        App app = (App) context.getApplicationContext();
        // Changes seen in the background are dropped entirely, with no service start and no
        // rebroadcast.
        if (!app.isInForeground())
            return;
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Intent i = new Intent("info.zalvirex.mobile.CONNECTIVITY_CHANGE");
            if (ChatUtils.isInternet(context)) {
                // Other connection states leave the service alone, so an active connection is not
                // started twice.
                if (SmackService.getState().equals(SmackConnection.ConnectionState.DISCONNECTED)) {
                    Intent serviceIntent = new Intent(context, SmackService.class);
                    serviceIntent.setAction("xmpp_service_start");
                    Utils.startService(context, serviceIntent);
                }
                Log.d(TAG, "internet online");
            } else {
                Log.d(TAG, "internet offline");
            }
            // Sent for both online and offline; the intent carries no extra saying which.
            context.sendBroadcast(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
