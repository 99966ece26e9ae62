/*
 * Builds the common part of every analytics event serialized to JSON. That part holds the OS
 * level, device name, serial, fixed app name and version, the signed-in user's phone, an attempt
 * id and a timestamp. Subclasses call a constructor, then set the event name and their own fields.
 * The JSON keys come from the @SerializedName annotations, and Gson also writes the subclass
 * fields.
 */
package info.zalvirex.mobile.data.model.stat.commonStat;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

public class BaseStat {

    @SerializedName("version")
    private String version;
    @SerializedName("os")
    private String os;
    @SerializedName("phone")
    private String phone;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("id_try")
    private long idTry;
    @SerializedName("dev_id")
    private String devId;
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("event_name")
    protected String name;

    /**
     * Opens the default Realm on the calling thread to read the current user, so Realm must
     * already be configured. The phone stays null when no user is signed in.
     */
    public BaseStat(long idTry, long timeStamp) {
        this.idTry = idTry;

        os = "Android";
        version = String.valueOf(Build.VERSION.SDK_INT);
        vendor = getDeviceName();
        devId = Build.SERIAL;
        appVersion = "1.12.5";
        appName = "MPTP";
        Realm realm = Realm.getDefaultInstance();
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        if (user != null) {
            phone = user.getAuthPhone();
        }
        realm.close();
        this.timeStamp = timeStamp;
    }

    public BaseStat(long time) {
        // Uses one value for both id_try and time_stamp, as the try events do.
        this(time, time);
    }

    /**
     * Example: manufacturer "abc" and model "x1 pro" give "Abc x1 pro". Only the manufacturer is
     * capitalized here, and the prefix match is case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            // Non-letters before a word keep the flag set, so "2nd gen" becomes "2Nd Gen".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }
}
