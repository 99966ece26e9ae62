/*
 * Receives broadcasts and only writes a debug log entry under the tag "eac"; it reads neither the
 * context nor the intent.
 */
package info.zalvirex.mobile.data.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import info.zalvirex.mobile.framework.Log

@Deprecated("Тестовый варик. В будущем можно удалить")
class SilentPushReceiver: BroadcastReceiver(){

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("eac", "")
    }
}
