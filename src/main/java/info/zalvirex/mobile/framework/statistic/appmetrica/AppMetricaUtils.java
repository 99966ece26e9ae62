/*
 * Static wrapper around the AppMetrica SDK that also mirrors resource-based events to Amplitude.
 * init reads the API key from manifest meta-data, activates metrics, activity tracking and push,
 * and stores the context. The resource-based sendEvent needs that context to turn string ids into
 * names. The short overloads wrap their arguments into lists and feed the four-argument sendEvent,
 * which builds a JSON string of attributes and reports it. Before init or after destroy,
 * resource-based events are dropped for both SDKs.
 */
package info.zalvirex.mobile.framework.statistic.appmetrica;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.statistic.AmplitudeUtils;
import info.zalvirex.mobile.profile.ProfileHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMetricaUtils {

    private static final String TAG = "AppMetricaUtils";

    private static Context context;

    private AppMetricaUtils() {

    }

    public static void init(Context context) {

        AppMetricaUtils.context = context;

        String apiKey;

        try {
            ApplicationInfo applicationInfo = AppMetricaUtils.context.getPackageManager()
                    .getApplicationInfo(
                            AppMetricaUtils.context.getPackageName(),
                            PackageManager.GET_META_DATA
                    );
            Bundle bundle = applicationInfo.metaData;
            // The key is read from the manifest meta-data entry with this name.
            apiKey = bundle.getString("ru.yandex.appmetrica.ApiKey");
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
            // If the package lookup fails, neither metrics nor push is activated.
            return;
        }
        YandexMetrica.activate(AppMetricaUtils.context, YandexMetricaConfig.newConfigBuilder(apiKey).build());
        // The cast requires init to be given the App object itself; any other Context throws a
        // ClassCastException here.
        YandexMetrica.enableActivityAutoTracking((App) AppMetricaUtils.context);

        YandexMetricaPush.init(AppMetricaUtils.context);
    }

    public static void destroy() {

        context = null;
    }

    public static void sendEvent(
            boolean addUserInfo,
            @StringRes int nameRes) {

        // Empty lists mean no caller attributes, so the event goes out without a JSON payload
        // unless user info is added.
        sendEvent(
                addUserInfo,
                nameRes,
                new ArrayList<Integer>(),
                new ArrayList<String>()
        );
    }

    public static void sendEvent(
            boolean addUserInfo,
            @StringRes int nameRes,
            @StringRes int attributeRes,
            String attributeValue
    ) {

        List<Integer> attributeRessource = new ArrayList<>();
        attributeRessource.add(attributeRes);

        List<String> attributeValuesString = new ArrayList<>();
        attributeValuesString.add(attributeValue);

        sendEvent(addUserInfo, nameRes, attributeRessource, attributeValuesString);
    }

    public static void sendEvent(
            String nameEvent,
            String nameAttribute,
            String valueAttribute
    ) {

        List<String> attributeName = new ArrayList<>();
        attributeName.add(nameAttribute);

        List<String> attributeValue = new ArrayList<>();
        attributeValue.add(valueAttribute);

        // This overload skips both the context check and the Amplitude mirror, so it reports only
        // to AppMetrica.
        YandexMetrica.reportEvent(nameEvent, getJsonObject(attributeName, attributeValue));
    }

    public static void sendEvent(
            boolean addUserInfo,
            @StringRes int nameRes,
            List<Integer> attributesRes,
            List<String> attributesValue
    ) {

        if (context == null) return;

        // Amplitude receives the original arguments first; it copies the lists, so the ones used
        // below are unchanged.
        AmplitudeUtils.sendEvent(addUserInfo, nameRes, attributesRes, attributesValue);

        List<Integer> listRes = new ArrayList<>();
        List<String> listValue = new ArrayList<>();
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

                // Id and phone are prepended at index 0 of both lists, so names and values stay
                // paired.
                listRes.addAll(0, userAttrRes);
                listValue.addAll(0, userAttrValue);
            } else {
                Log.d(TAG, "Current user not found when send nameEvent - " + context.getString(nameRes));
            }
        }
        List<String> listResString = new ArrayList<>();
        for (int res : listRes) {
            listResString.add(context.getString(res));
        }

        // Without attributes the event is reported with no JSON argument.
        if (listRes.size() > 0) {
            Log.d(TAG, "Send event: " + context.getString(nameRes) + " - " + getJsonObject(listResString, listValue));
            YandexMetrica.reportEvent(context.getString(nameRes), getJsonObject(listResString, listValue));
        } else {
            Log.d(TAG, "Send event: " + context.getString(nameRes));
            YandexMetrica.reportEvent(context.getString(nameRes));
        }
    }

    /**
     * Unlike the other helpers, this one returns the JSON as a string, which is the form passed to
     * reportEvent here. Keys and values pair by index, and a failing put ends the loop while
     * keeping earlier pairs.
     */
    private static String getJsonObject(List<String> key, List<String> value) {

        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < key.size(); i++) {
                jsonObject.put(key.get(i), value.get(i));
            }
        } catch (JSONException exception) {
            Log.d(TAG, "put JSON property: " + exception.getMessage());
        }
        return jsonObject.toString();
    }
}
