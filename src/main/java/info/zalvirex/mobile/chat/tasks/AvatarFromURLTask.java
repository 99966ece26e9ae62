/*
 * Sends one POST on a background thread and turns the file server's json answer into a single
 * string. doInBackground encodes the link and subscriber id as a form body, sends it, then hands
 * the success or error stream to readStream, which reads it whole and picks the url or an error
 * message. An IOException, unreadable json or unknown error code ends in null; the activity serves
 * only for string resources here.
 */
package info.zalvirex.mobile.chat.tasks;

import android.os.AsyncTask;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.framework.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the subscriber's avatar from a picture link: the file server fetches the link itself
 * (form fields avatar_url and abon_id). Like AvatarUploadTask, the result is the new avatar URL, a
 * localized error message, or null.
 */
public class AvatarFromURLTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = AvatarFromURLTask.class.getSimpleName();
    private final SettingsActivity mActivity;
    private final String mUrl;
    private final int mAbonId;

    public AvatarFromURLTask(SettingsActivity activity, String url, int abonId) {
        mActivity = activity;
        mUrl = url;
        mAbonId = abonId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // URLEncoder escapes the picture link so its own & or = cannot split the form:
            // "a.png?x=1" is sent as "a.png%3Fx%3D1". The id is an int and needs no escaping.
            byte[] form = ("avatar_url=" + URLEncoder.encode(mUrl, "UTF-8") + "&abon_id=" + mAbonId).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(Const.FSRV_UPLOAD_AVATAR_URL).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body length is known in advance, so it goes out with a fixed Content-Length
            // instead of being buffered or chunked.
            connection.setFixedLengthStreamingMode(form.length);
            OutputStream out = connection.getOutputStream();
            out.write(form);
            out.close();
            // Waits for the server's answer; only 200 counts as success, every other code reads
            // the error stream instead.
            int responseCode = connection.getResponseCode();
            // An error answer can still carry a json error-code.
            return readStream(responseCode == 200 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            Log.e(TAG, "ERROR: ", e);
            return null;
        } finally {
            // Runs on every path, including the returns inside try and catch, to release the
            // connection.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * "url" wins over "error-code"; codes 1 to 4 map to the ma_fs_error strings, anything else
     * (or no json) gives null.
     */
    private String readStream(InputStream stream) throws IOException {
        // getErrorStream gives null when the server sent no body, which then ends as null like a
        // failure.
        if (stream == null) return null;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        // Lines are joined without their breaks, which does not change the json.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        try {
            JSONObject jsonObject = new JSONObject(sb.toString());
            if (jsonObject.has("url")) {
                return jsonObject.getString("url");
            } else if (jsonObject.has("error-code")) {
                // A non-numeric code makes getInt throw JSONException, caught below, so the result
                // is null.
                switch (jsonObject.getInt("error-code")) {
                    case 1:
                        return mActivity.getString(R.string.ma_fs_error_1);
                    case 2:
                        return mActivity.getString(R.string.ma_fs_error_2);
                    case 3:
                        return mActivity.getString(R.string.ma_fs_error_3);
                    case 4:
                        return mActivity.getString(R.string.ma_fs_error_4);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return null;
    }
}
