/*
 * Static wrapper around the Amplitude SDK. init stores the application context and the client it
 * creates. The profile setters attach user properties through Identify calls. The resource-based
 * sendEvent turns string-resource names into a JSON property object before logging the event. That
 * overload depends on the stored context, so it does nothing before init or after destroy, while
 * the string-based overload calls the SDK without checking it. The context and client are static
 * fields shared by every call.
 */
package info.zalvirex.mobile.framework.statistic;

import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeUtils {

    private static final String TAG = "AmplitudeUtils";

    public static final String AMPLITUDE_API_KEY = "YOUR_AMPLITUDE_API_KEY";

    private static Context context;
    private static AmplitudeClient client;

    private AmplitudeUtils() {

    }

    public static void init(Application context) {

        // Stores the application context rather than the passed object, so the static field is
        // tied to the process rather than to a single component.
        AmplitudeUtils.context = context.getApplicationContext();
        // The client returned after initialization and foreground tracking is the one that
        // setProfileId checks.
        client = Amplitude.getInstance()
                .initialize(AmplitudeUtils.context, AMPLITUDE_API_KEY)
                .enableForegroundTracking(context);
    }

    public static void destroy() {

        // Only the context is cleared; from here on the resource-based sendEvent returns early
        // because it cannot resolve string ids.
        context = null;
    }

    public static void setProfileId(int idAbon) {

        // Identification is skipped until init has created the client.
        if (client == null) return;
        String id = String.valueOf(idAbon);
        // The numeric id is sent as its decimal string, e.g. 42 becomes "42".
        client.setUserId(id);
        Identify identify = new Identify().set("Id abon", id);
        Amplitude.getInstance().identify(identify);
    }

    public static void setProfilePhone(String phone) {

        // Null or empty values are dropped without any SDK call.
        if (TextUtils.isEmpty(phone)) return;
        Identify identify = new Identify().set("Номер телефона", phone);
        Amplitude.getInstance().identify(identify);
    }

    public static void setEmail(String email) {

        if (TextUtils.isEmpty(email)) return;
        Identify identify = new Identify().set("e-mail", email);
        Amplitude.getInstance().identify(identify);
    }

    public static void sendEvent(
            boolean addUserInfo,
            @StringRes int nameRes,
            List<Integer> attributesRes,
            List<String> attributesValue
    ) {

        // Without a context the string ids cannot be resolved, so the event is dropped.
        if (context == null) return;
        List<Integer> listRes = new ArrayList<>();
        List<String> listValue = new ArrayList<>();
        // Copies the caller's lists so the user fields can be prepended without changing them;
        // both lists must be non-null and pair up by index.
        listRes.addAll(attributesRes);
        listValue.addAll(attributesValue);

        if (addUserInfo) {
            User currentUser = ProfileHelper.getCurrentUser();
            if (currentUser != null) {
                List<Integer> userAttrRes =
                        Arrays.asList(
                                R.string.appmetrica_event_attribute_id_abon,
                                R.string.appmetrica_event_attribute_phone
                        );

                List<String> userAttrValue =
                        Arrays.asList(
                                String.valueOf(currentUser.getIdAbon()),
                                currentUser.getAuthPhone()
                        );

                // User attributes go to index 0 of both lists, keeping names and values aligned:
                // [amount] with [100] becomes [id, phone, amount] with [idAbon, phone, 100].
                listRes.addAll(0, userAttrRes);
                listValue.addAll(0, userAttrValue);
            } else {
                Log.d(TAG, "Current user not found when send nameEvent - " + context.getString(nameRes));
            }
        }
        List<String> listResString = new ArrayList<>();
        // Each resource id is resolved to its text, which becomes a JSON key.
        for (int res : listRes) {
            listResString.add(context.getString(res));
        }

        // With no attributes the event is logged without a property object.
        if (listRes.size() > 0) {
            Log.d(TAG, "Send event: " + context.getString(nameRes) + " - " + getJsonObject(listResString, listValue));
            Amplitude.getInstance().logEvent(context.getString(nameRes), getJsonObject(listResString, listValue));
        } else {
            Log.d(TAG, "Send event: " + context.getString(nameRes));
            Amplitude.getInstance().logEvent(context.getString(nameRes));
        }
    }

    public static void sendEvent(
            String nameEvent,
            String key,
            String value
    ) {

        List<String> attributesKey = new ArrayList<>();
        attributesKey.add(key);

        List<String> attributesValue = new ArrayList<>();
        attributesValue.add(value);

        // This overload takes plain strings, so it performs no context check.
        Amplitude.getInstance().logEvent(nameEvent, getJsonObject(attributesKey, attributesValue));
    }


    /**
     * Pairs keys with values by index, so the value list must be at least as long as the key list.
     * A duplicate key keeps its last value, and a failing put ends the loop but returns the pairs
     * added so far.
     */
    private static JSONObject getJsonObject(List<String> key, List<String> value) {

        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < key.size(); i++) {
                jsonObject.put(key.get(i), value.get(i));
            }
        } catch (JSONException exception) {
            Log.d(TAG, "put JSON property: " + exception.getMessage());
        }
        return jsonObject;
    }
}
