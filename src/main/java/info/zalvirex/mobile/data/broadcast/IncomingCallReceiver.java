/*
 * Watches phone-state broadcasts to capture a ringing caller's number for authentication. While
 * the phone rings, a number starting with PHONE_BEGIN is saved in PreferenceManager. When the
 * phone goes idle, the stored number is broadcast within this package under the action and extra
 * "incoming_call_number". The idle broadcast sends whatever number is stored, even if no matching
 * call came in.
 */
package info.zalvirex.mobile.data.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.framework.Log;

public class IncomingCallReceiver extends BroadcastReceiver {

    private static final String TAG = "PHONE_DEBUG " + IncomingCallReceiver.class.getSimpleName();
    /**
     * Prefix a caller's number must start with to be saved.
     */
    private static final String PHONE_BEGIN = "+755500000";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts with any other action, or with no action, are ignored.
        if (action != null && action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (state == null)
                return;

            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.e(TAG, "Inside EXTRA_STATE_RINGING");

                // A null or empty number skips saving, since TextUtils.isEmpty covers both.
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.e(TAG, "incoming number : " + incomingNumber);

                if (!TextUtils.isEmpty(incomingNumber) && incomingNumber.startsWith(PHONE_BEGIN))
                    PreferenceManager.getInstance(context).setAuthCalledPhone(incomingNumber);

            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d(TAG, "Inside EXTRA_STATE_IDLE ");

                Intent i = new Intent("incoming_call_number");
                i.putExtra("incoming_call_number", PreferenceManager.getInstance(context).getCalledPhoneAuth());
                // setPackage limits delivery to receivers in this app.
                i.setPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.sendBroadcast(i);

            }

        }
    }
}
