/*
 * Uploads the app's log file, and optionally a screenshot, as a multipart form to a feedback
 * endpoint while the calling activity shows a progress dialog. The constructor reads the current
 * user's id from Realm on the creating thread. onPreExecute shows the dialog, and doInBackground
 * builds and posts the form, deleting the sent files on success. onPostExecute closes the
 * activity. The background result is "error" when no log could be written, "end" after an
 * IOException, and otherwise the server's response body.
 */
package info.zalvirex.mobile.chat.tasks;

import android.os.AsyncTask;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import info.zalvirex.mobile.activity.FeedBackActivity;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

public class LogsUploadTask extends AsyncTask<Void, Integer, String> {
    public static final String FORM_FILE_NAME        = "log";
    private final static   String TAG                = "LogsUploadTask";
    private FeedBackActivity mActivity;
    /**
     * Stays 0 when no current user is found, and doInBackground then sends "unknown" as abonId.
     */
    private int                   mAbonId;
    private String                email;
    private String                screenUri;
    private String                message;

    public LogsUploadTask(FeedBackActivity activity, String email, String message, String screenUri) {
        this.mActivity = activity;
        this.email = email;
        this.screenUri = screenUri;
        this.message = message;
        // The Realm instance is opened and closed within the constructor, so only the plain int id
        // is carried into the background thread.
        Realm realm = Realm.getDefaultInstance();
        UserRealm mUser = ProfileHelper.getCurrentUser(realm);
        if (mUser != null) {
            mAbonId = mUser.getIdAbon();
        } else {
            Log.e(TAG, "error while find current user!!");
        }
        realm.close();
    }

    @Override
    protected String doInBackground(Void... params) {
        String mAbonIdString = "unknown";
        // For example, an id of 4711 is sent as "4711", while the default 0 becomes "unknown".
        if (mAbonId != 0) mAbonIdString = String.valueOf(mAbonId);

        // A null file means there is no log to send, so the upload is skipped entirely.
        File logFile = Log.writeLog();
        if (logFile == null) {
            return "error";
        }
        File shotFile = null;
        if (screenUri != null) {
            shotFile = new File(screenUri);
        }

        Response response;
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpg");
        MediaType MEDIA_TYPE_LOG = MediaType.parse("application/gzip");
        RequestBody requestBody;
        try {
            // The screenshot part is added only when the path names an existing regular file. The
            // form without it also sends the shorter "app" value "ANDROID".
            if (null != shotFile && shotFile.exists() && !shotFile.isDirectory()) {
                requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                        .addFormDataPart("app", "ANDROID 1.12.5")
                        .addFormDataPart("abonId", mAbonIdString)
                        .addFormDataPart("email", email)
                        .addFormDataPart("message", message)
                        .addFormDataPart(FORM_FILE_NAME, logFile.getName(), RequestBody.create(MEDIA_TYPE_LOG, logFile))
                        .addFormDataPart("screenshot", shotFile.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, shotFile))
                        .build();
            } else {
                requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                        .addFormDataPart("app", "ANDROID")
                        .addFormDataPart("abonId", mAbonIdString)
                        .addFormDataPart("email", email)
                        .addFormDataPart("message", message)
                        .addFormDataPart(FORM_FILE_NAME, logFile.getName(), RequestBody.create(MEDIA_TYPE_LOG, logFile))
                        .build();
            }

            // The base URL comes from the system property, with a fallback default used when the
            // property is unset. The endpoint name is appended directly, so the base must end with
            // a slash.
            Request request = new Request.Builder()
                    .url(System.getProperty("zalvirex.files.base", "https://files.example/") + "upload_log_new.php")
                    .post(requestBody)
                    .build();

            OkHttpClient client = new OkHttpClient();
            // execute() blocks until the response arrives, which is why this runs in
            // doInBackground.
            response = client.newCall(request).execute();
            // Files are deleted only on a 2xx response, so a failed upload leaves them on disk for
            // a later attempt.
            if (response.isSuccessful()) {
                if (shotFile != null) shotFile.delete();
                logFile.delete();
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return "end";
    }

    protected void onPreExecute() {
        super.onPreExecute();
        mActivity.showProgressDialog();
    }

    /**
     * The activity is finished whatever the result string holds.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mActivity == null) return;
        mActivity.finish();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
