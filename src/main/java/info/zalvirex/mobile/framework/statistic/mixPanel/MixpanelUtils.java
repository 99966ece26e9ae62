/*
 * Static wrapper around the Mixpanel SDK. init reads the project token from manifest meta-data and
 * creates the shared MixpanelAPI instance; destroy clears only the context. The public sendEvent
 * overloads build parallel lists of attribute names and values, resolve resource ids through the
 * stored context and turn them into a JSONObject. All of them reach the private sendEvent, which
 * tracks the event and flushes at once. sendEventWithUserInfo prepends the current user's id and
 * phone before this path, and the profile setters write people properties on the same instance.
 */
package info.zalvirex.mobile.framework.statistic.mixPanel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MixpanelUtils {

    private static final String TAG = "MixpanelUtils";

    private static Context context;

    private static MixpanelAPI sMixpanel;

    private MixpanelUtils() {

    }

    public static void init(Context context) {

        MixpanelUtils.context = context;
        try {
            ApplicationInfo applicationInfo = MixpanelUtils.context.getPackageManager()
                    .getApplicationInfo(
                            MixpanelUtils.context.getPackageName(),
                            PackageManager.GET_META_DATA
                    );
            Bundle bundle = applicationInfo.metaData;
            String apiKey = bundle.getString("com.mixpanel.ApiKey");

            // Created inside the try, so if the first lookup fails sMixpanel stays null and every
            // tracking and profile call does nothing.
            sMixpanel = MixpanelAPI.getInstance(MixpanelUtils.context, apiKey);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
        }
    }

    public static void destroy() {

        context = null;
    }

    private static void sendEvent(String nameEvent, JSONObject jsonObject) {

        // Events with a null or empty name are skipped, as is every event before a successful
        // init.
        if (sMixpanel != null && nameEvent != null && !nameEvent.isEmpty()) {

            Log.d(TAG, "Send event: " + nameEvent + " - " + jsonObject);
            sMixpanel.track(nameEvent, jsonObject);
            // Flushing after each event sends it right away instead of waiting for the library's
            // batch.
            sMixpanel.flush();
        }
    }

    public static void sendEvent(
            int nameRes) {

        if (context != null) {
            // No properties are attached, and the name is resolved only while a context is held.
            sendEvent(context.getString(nameRes), null);
        }
    }

    public static void sendEvent(
            @StringRes int nameRes,
            @StringRes int attributeResource,
            String attributeValue) {

        List<Integer> attributesRes = new ArrayList<>();
        List<String> attributesValue = new ArrayList<>();
        attributesRes.add(attributeResource);
        attributesValue.add(attributeValue);
        sendEvent(nameRes, attributesRes, attributesValue);
    }

    public static void sendEvent(
            String nameEvent, String attributeName, String attributeValue) {

        List<String> attributesKey = new ArrayList<>();
        List<String> attributesValue = new ArrayList<>();
        attributesKey.add(attributeName);
        attributesValue.add(attributeValue);
        sendEvent(nameEvent, attributesKey, attributesValue);
    }

    public static void sendEvent(
            @StringRes int nameRes,
            @StringRes int attr1Resource,
            String attr1Value,
            @StringRes int attr2Resource,
            String attr2Value) {

        List<Integer> attributesRes = new ArrayList<>();
        List<String> attributesValue = new ArrayList<>();
        attributesRes.add(attr1Resource);
        attributesRes.add(attr2Resource);
        attributesValue.add(attr1Value);
        attributesValue.add(attr2Value);
        sendEvent(nameRes, attributesRes, attributesValue);
    }

    public static void sendEventWithUserInfo(
            @StringRes int nameRes) {

        // Null lists mean only the user attributes are sent.
        sendEventWithUserInfo(nameRes, null, null);
    }

    public static void sendEventWithUserInfo(
            @StringRes int nameRes,
            List<Integer> attributesRes,
            List<String> attributesValue
    ) {

        List<Integer> listRes = new ArrayList<>();
        List<String> listValue = new ArrayList<>();

        User currentUser = ProfileHelper.getCurrentUser();
        // With no current user, only the caller's attributes are used.
        if (currentUser != null) {
            // User id and phone come first, so caller attributes follow from index 2: one extra
            // attribute gives keys [id, phone, extra]. The caller's names and values must have
            // equal length to stay paired.
            listRes.add(R.string.mixpanel_property_id_abon);
            listRes.add(R.string.mix_phone_abon);

            listValue.add(String.valueOf(currentUser.getIdAbon()));
            listValue.add(currentUser.getAuthPhone());
        }

        if (attributesRes != null) {
            listRes.addAll(attributesRes);
        }

        if (attributesValue != null) {
            listValue.addAll(attributesValue);
        }

        sendEvent(nameRes, listRes, listValue);
    }

    public static void sendEvent(
            @StringRes int nameRes,
            List<Integer> attributesRes,
            List<String> attributesValue
    ) {

        // The context is needed to resolve resource ids, so without it the event is dropped;
        // attributesRes must not be null here.
        if (context == null) return;

        List<String> listResString = new ArrayList<>();
        for (int i = 0; i < attributesRes.size(); i++) {
            listResString.add(context.getString(attributesRes.get(i)));
        }

        JSONObject jsonObject = getJsonObject(listResString, attributesValue);
        sendEvent(context.getString(nameRes), jsonObject);
    }

    public static void sendEvent(
            String nameEvent,
            List<String> attributesRes,
            List<String> attributesValue
    ) {

        JSONObject jsonObject = getJsonObject(attributesRes, attributesValue);
        sendEvent(nameEvent, jsonObject);
    }

    public static void setProfileId(int idAbon) {

        if (sMixpanel == null) return;

        String id = String.valueOf(idAbon);
        // The event id and the people id are both the decimal form of idAbon, e.g. 42 gives "42".
        sMixpanel.identify(String.valueOf(id));
        sMixpanel.getPeople().identify(id);
        sMixpanel.getPeople().set("$id_abon", id);
        sMixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
    }

    public static void setProfilePhone(String phone) {

        if (sMixpanel == null || TextUtils.isEmpty(phone)) return;

        sMixpanel.getPeople().set("$phone", phone);
        // The phone number is also written as the first-name people property.
        sMixpanel.getPeople().set("$first_name", phone);
    }

    @NonNull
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
