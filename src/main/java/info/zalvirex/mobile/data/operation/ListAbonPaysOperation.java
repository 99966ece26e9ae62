/*
 * Converts a date-time string from a JSON field into epoch milliseconds, using the device's
 * default locale and time zone.
 */
package info.zalvirex.mobile.data.operation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class ListAbonPaysOperation {
    /**
     * Returns 0 when the key is missing or the text doesn't match yyyy-MM-dd HH:mm:ss, so 0
     * doubles as the failure value. A new formatter is built for each call.
     */
    private long getTime(JSONObject j, String param) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(sf.parse(j.getString(param)));
            return c.getTimeInMillis();
        } catch (ParseException|JSONException e) {
            return 0;
        }
    }
}
