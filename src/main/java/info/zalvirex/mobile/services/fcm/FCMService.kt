/*
 * Receives Firebase push messages, turns each into a Bundle and hands it to GcmIntentService for
 * processing. If processing returns 0, the message goes on to the default Firebase handling.
 */
package info.zalvirex.mobile.services.fcm

import android.os.Bundle

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import info.zalvirex.mobile.data.service.GcmIntentService
import info.zalvirex.mobile.framework.Log

class FCMService : FirebaseMessagingService() {
    /**
     * Built once per service instance, passing the service itself.
     */
    private val gcm: GcmIntentService = GcmIntentService(this)


    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("EAC", "PUSH")
        if (message == null) return

        var bundle: Bundle
        try {
            // Reads the message's internal bundle; falls back to copying the data map
            val field = message.javaClass.getDeclaredField("zza")
            field.isAccessible = true
            bundle = field.get(message) as Bundle
        } catch (e: Exception) {
            e.printStackTrace()
            bundle = Bundle()
            // Each data entry is copied under the same key as a string.
            for ((key, value) in message.data)
                bundle.putString(key, value)
        }

        val resultId = gcm.processNotification(bundle)
        if (resultId == 0)
            super.onMessageReceived(message)
    }
}
