/*
 * Picks a numeric code out of SMS messages from one fixed sender and hands it to the app. For each
 * PDU in the broadcast it builds an SmsMessage. For a matching sender it takes the last
 * whitespace-separated word made only of digits with an optional sign. It then aborts the
 * broadcast and rebroadcasts the code within this package as "incoming_sms".
 */
package info.zalvirex.mobile.data.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import info.zalvirex.mobile.framework.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");

                // A multi-part SMS arrives as several PDUs, and each is checked on its own here.
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);

                    String sender = sms.getDisplayOriginatingAddress();
                    String message = sms.getDisplayMessageBody();

                    if (sender.equals("Good Line")) {
                        // E.g. "Code 1234 valid 5 min" yields words where 1234 and then 5 match,
                        // so number ends as 5, the last match; with no digits-only word, the empty
                        // string is sent.
                        String s[] = message.split(" ");
                        String number = "";
                        for (String i : s) {
                            if (i.matches("[-+]?\\d+"))
                                number = i;
                        }

                        // This stops lower-priority receivers only when the broadcast is ordered.
                        abortBroadcast();
                        Intent i = new Intent("incoming_sms");
                        i.putExtra("incoming_sms", number);
                        i.setPackage(context.getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.sendBroadcast(i);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing pdus extra, is logged, and the remaining PDUs
                // are skipped.
                Log.d("sendBroadcastSMS", e.getMessage());
            }
        }
    }
}
