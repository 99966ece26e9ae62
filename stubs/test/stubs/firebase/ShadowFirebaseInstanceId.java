// Stand-in for the device's push-token service (Firebase's instance id, which gets the token from Play services and Google's registration, neither of which this host has): a Robolectric shadow of FirebaseInstanceId's token call, registered in src/test/resources/robolectric.properties (shadows=), so the start and every test have it.
package stubs.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/** getToken() (MainActivity, MiscRepository.bindDeviceId, ChatManager, FCMIdWatcher): one token per install, kept in the app's data. */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    @Implementation
    protected String getToken() {
        synchronized (ShadowFirebaseInstanceId.class) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("stub_push_token", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = "stub-" + UUID.randomUUID();
                prefs.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
