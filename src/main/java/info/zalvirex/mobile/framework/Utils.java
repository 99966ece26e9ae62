package info.zalvirex.mobile.framework;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.TextView;

import info.zalvirex.mobile.R;

import io.realm.Realm;
import io.realm.RealmModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Small helpers shared by the screens: services and notification channels, storage paths, Realm
 * shortcuts, masked phone numbers, dates, text and typefaces.
 */
public final class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    private static final String STORAGE_FOLDER = "info.zalvirex.mobile";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DAY_FORMAT = "yyyy-MM-dd";

    private Utils() {
    }

    /**
     * From Android O a service is started as a foreground service; the services started here call
     * startForeground in their onCreate.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The app's folder on the shared storage, with a trailing "/"; it is created when missing.
     * Screenshots, log.gz and the database export go there.
     */
    public static String getStorageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), STORAGE_FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "Can't create storage dir " + dir);
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Runs the transaction on a default Realm instance of its own, which is closed afterwards.
     */
    public static void executeTransaction(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the transaction on the caller's Realm, which stays open.
     */
    public static void executeTransaction(Realm.Transaction transaction, Realm realm) {
        realm.executeTransaction(transaction);
    }

    /**
     * First stored object of the class, detached from Realm, so it can be read after the Realm
     * opened here is closed. Null when there is none.
     */
    public static <T extends RealmModel> T realmFindFirst(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realmFindFirst(clazz, realm, true);
        } finally {
            realm.close();
        }
    }

    /**
     * First stored object of the class in the given Realm: a detached copy when copy is true,
     * otherwise the managed object, which can be changed in a transaction of that Realm.
     */
    public static <T extends RealmModel> T realmFindFirst(Class<T> clazz, Realm realm, boolean copy) {
        T result = realm.where(clazz).findFirst();
        if (result != null && copy) {
            return realm.copyFromRealm(result);
        }
        return result;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Notification manager with the default channel (R.string.notification_channel_id) created on
     * Android O and later.
     */
    public static NotificationManager createNotificationManager(Context context) {
        return createNotificationManager(context, R.string.notification_channel_id,
                context.getString(R.string.app_name));
    }

    /**
     * Notification manager with a channel whose id is the string channelIdRes and whose visible
     * name is channelName, created on Android O and later. Creating an existing channel again
     * changes nothing.
     */
    public static NotificationManager createNotificationManager(Context context, @StringRes int channelIdRes,
                                                                String channelName) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getString(channelIdRes),
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }

    /**
     * IPv4 address of the first active non-loopback interface, or "" when the device has none.
     */
    public static String getIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "Can't read network interfaces", e);
        }
        return "";
    }

    /**
     * Whole text of an asset file (UTF-8), or "" when it can't be read.
     */
    public static String getAssetsFile(String path, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "Can't read asset " + path, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static float dp2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setLightRubleTypeface(TextView textView) {
        setTypeface(textView, "sans-serif-light");
    }

    public static void setMediumRubleTypeface(TextView textView) {
        setTypeface(textView, "sans-serif-medium");
    }

    public static void setRegularRubleTypeface(TextView textView) {
        setTypeface(textView, "sans-serif");
    }

    /**
     * The system sans-serif families carry the ruble sign, so the ruble labels only need the
     * weight of the text beside them.
     */
    private static void setTypeface(TextView textView, String family) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(family, Typeface.NORMAL));
        }
    }

    /**
     * Splits a masked number, where 'X' stands for each hidden digit, into the part before the
     * hidden digits, the hidden part and the part after it: "7912XXX4567" gives "7912", "XXX",
     * "4567". The last part is left out when the number ends with the hidden digits, and a number
     * with nothing hidden gives itself alone.
     */
    public static ArrayList<String> getPhoneParts(String number) {
        ArrayList<String> parts = new ArrayList<>();
        if (number == null) {
            return parts;
        }
        int first = indexOfX(number, true);
        if (first < 0) {
            parts.add(number);
            return parts;
        }
        int last = indexOfX(number, false);
        parts.add(number.substring(0, first));
        parts.add(number.substring(first, last + 1));
        if (last + 1 < number.length()) {
            parts.add(number.substring(last + 1));
        }
        return parts;
    }

    /**
     * Fills the hidden digits of a masked number, in order, with the typed digits: "7912XXX4567"
     * and "123" give "79121234567". Hidden places left without a digit stay 'X'.
     */
    public static String replaceXInPhone(String number, String digits) {
        if (number == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(number.length());
        int next = 0;
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (isX(c) && digits != null && next < digits.length()) {
                result.append(digits.charAt(next++));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static int indexOfX(String number, boolean fromStart) {
        if (fromStart) {
            for (int i = 0; i < number.length(); i++) {
                if (isX(number.charAt(i))) return i;
            }
        } else {
            for (int i = number.length() - 1; i >= 0; i--) {
                if (isX(number.charAt(i))) return i;
            }
        }
        return -1;
    }

    private static boolean isX(char c) {
        return c == 'X' || c == 'x';
    }

    /**
     * Milliseconds of a server date "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd") in the device
     * time zone; 0 when the text is empty or not a date.
     */
    public static long getDateMills(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String text = date.trim();
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(SERVER_DAY_FORMAT, Locale.getDefault()).parse(text).getTime();
            } catch (ParseException e2) {
                Log.e(TAG, "Can't parse date " + date, e2);
                return 0;
            }
        }
    }

    /**
     * Value of one query parameter of a URL, or null when it is absent.
     */
    public static String getQueryParameter(String name, String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(name);
    }

    /**
     * Russian plural form for the count: one for 1, 21, 31…; few for 2–4, 22–24…; many for the
     * rest, including 11–14.
     */
    public static String morph(int count, String one, String few, String many) {
        int n = Math.abs(count) % 100;
        if (n >= 11 && n <= 14) {
            return many;
        }
        switch (n % 10) {
            case 1:
                return one;
            case 2:
            case 3:
            case 4:
                return few;
            default:
                return many;
        }
    }

    /**
     * Leading number of the text ("12А" and "12/1" give 12); 0 when it does not start with a digit.
     */
    public static int getIntSafely(String text) {
        if (text == null) {
            return 0;
        }
        String trimmed = text.trim();
        int end = 0;
        while (end < trimmed.length() && end < 9 && Character.isDigit(trimmed.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(trimmed.substring(0, end));
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies src over dst.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static Drawable getBackgroundDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.background);
    }

    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString();
    }

    /**
     * Result callback of a load: onSuccess with the data, or onError when it failed.
     */
    public abstract static class ALoadEvent<T> {

        public abstract void onSuccess(T data);

        public void onError() {
        }
    }
}
