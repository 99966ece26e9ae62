/*
 * Re-arms a wake-up alarm each time it fires. On every broadcast it schedules this same receiver
 * to run again ten minutes later, using the most exact alarm call the device's Android version
 * offers.
 */
package info.zalvirex.mobile.data.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import info.zalvirex.mobile.framework.Log;

@Deprecated
public class AlarmLocationReceiver extends WakefulBroadcastReceiver {

    /**
     * 60 * 1000 * 10 ms = 600,000 ms, ten minutes.
     */
    private static final int INTERVAL_UPDATE = 60 * 1000 * 10;
    private static final String TAG = "AlarmLocationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "start init geolocation service after alarm");

        Intent i = new Intent(context, AlarmLocationReceiver.class);
        // Request code 11 with FLAG_UPDATE_CURRENT yields one shared PendingIntent, so
        // rescheduling replaces the pending alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 11, i, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // API 23 and later can fire during Doze idle, 19 to 22 get exact timing, and older
        // versions use set, which was already exact before 19.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_UPDATE, pi);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_UPDATE, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_UPDATE, pi);
        }
    }
}
