// Stand-in for firebase-iid's FirebaseInstanceIdService (removed before firebase-iid 20.0.1): a Service whose token hook does nothing.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
