package info.zalvirex.mobile.services.fcm

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FCMIdWatcher : FirebaseInstanceIdService() {

    /**
     * Firebase calls this when the instance ID token is created or rotated.
     */
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // Requests the refreshed token; the result is not used here
        FirebaseInstanceId.getInstance().token
    }
}
