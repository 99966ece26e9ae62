package info.zalvirex.mobile.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's flags and small values kept in SharedPreferences: first start, installed version,
 * which tab to open, map and geolocation choices, the phone-auth call and SMS timing.
 */
public class PreferenceManager {

    private static final String PREFERENCES_NAME = "app_preferences";

    private static final String KEY_FIRST_START = "is_first_start";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_NEED_OPEN_PROFILE = "is_need_open_profile";
    private static final String KEY_NEED_OPEN_SUPPORT = "is_need_open_support";
    private static final String KEY_SHOWED_SOCIALIZATION = "is_showed_socialization";
    private static final String KEY_GEOLOCATION_OFF = "is_geolocation_off";
    private static final String KEY_FIRST_SHOW_MAP_REQUEST = "is_first_show_map_request";
    private static final String KEY_VERIFY_SMS_RECEIVE_TIME = "verify_sms_receive_time";
    private static final String KEY_AUTH_CALLED_PHONE = "auth_called_phone";

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same preferences file, so values written through one are
     * seen by all.
     */
    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(context);
    }

    /**
     * True until onboarding has been completed once.
     */
    public boolean isFirstStart() {
        return preferences.getBoolean(KEY_FIRST_START, true);
    }

    public void setIsFirstStart(boolean value) {
        preferences.edit().putBoolean(KEY_FIRST_START, value).apply();
    }

    /**
     * True when the stored version code is the installed one; false on the first start and after
     * every update, until setCurrentVersion is called.
     */
    public boolean isCurrentVersion() {
        return preferences.getInt(KEY_VERSION_CODE, -1) == getVersionCode();
    }

    public void setCurrentVersion() {
        preferences.edit().putInt(KEY_VERSION_CODE, getVersionCode()).apply();
    }

    public boolean isNeedOpenProfile() {
        return preferences.getBoolean(KEY_NEED_OPEN_PROFILE, false);
    }

    public void setIsNeedOpenProfile(boolean value) {
        preferences.edit().putBoolean(KEY_NEED_OPEN_PROFILE, value).apply();
    }

    /**
     * Same as setIsNeedOpenProfile; Kotlin's property isNeedOpenProfile writes through this name.
     */
    public void setNeedOpenProfile(boolean value) {
        setIsNeedOpenProfile(value);
    }

    public void setIsNeedOpenSupport(boolean value) {
        preferences.edit().putBoolean(KEY_NEED_OPEN_SUPPORT, value).apply();
    }

    public void setIsShowedSocialization(boolean value) {
        preferences.edit().putBoolean(KEY_SHOWED_SOCIALIZATION, value).apply();
    }

    public boolean isGeolocationOff() {
        return preferences.getBoolean(KEY_GEOLOCATION_OFF, false);
    }

    public void setIsGeolocationOff(boolean value) {
        preferences.edit().putBoolean(KEY_GEOLOCATION_OFF, value).apply();
    }

    /**
     * True until the map has asked for location once.
     */
    public boolean isFirstShowMapRequest() {
        return preferences.getBoolean(KEY_FIRST_SHOW_MAP_REQUEST, true);
    }

    public void setIsFirstShowMapRequest(boolean value) {
        preferences.edit().putBoolean(KEY_FIRST_SHOW_MAP_REQUEST, value).apply();
    }

    /**
     * When the last verification SMS or call was requested, in milliseconds; 0 when never.
     */
    public long getVerifySmsReceiveTime() {
        return preferences.getLong(KEY_VERIFY_SMS_RECEIVE_TIME, 0);
    }

    public void setVerifySmsReceiveTime(long time) {
        preferences.edit().putLong(KEY_VERIFY_SMS_RECEIVE_TIME, time).apply();
    }

    /**
     * Number of the incoming auth call, or null when none was caught.
     */
    public String getCalledPhoneAuth() {
        return preferences.getString(KEY_AUTH_CALLED_PHONE, null);
    }

    public void setAuthCalledPhone(String phone) {
        preferences.edit().putString(KEY_AUTH_CALLED_PHONE, phone).apply();
    }

    public void removeCalledPhone() {
        preferences.edit().remove(KEY_AUTH_CALLED_PHONE).apply();
    }

    @SuppressWarnings("deprecation")
    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
