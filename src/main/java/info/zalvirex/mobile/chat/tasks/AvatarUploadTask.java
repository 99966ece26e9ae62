/*
 * Uploads one file as a multipart/form-data POST in the background and returns either the address
 * the server reports or a localized error message. The constructor stores the activity, the file
 * path, the media type and the filename to send. doInBackground writes the part headers and file
 * bytes by hand, reads the response code, then passes the response body to readStream, which
 * parses the JSON. The activity is used only for string resources, and the lifecycle callbacks
 * only call the base class.
 */
package info.zalvirex.mobile.chat.tasks;

import android.os.AsyncTask;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.framework.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadTask extends AsyncTask<Void, Void, String> {

    public final static String FORM_FILE_NAME = "avatar_file";
    private static final String TAG = AvatarUploadTask.class.getSimpleName();
    /**
     * Built from filePath in the constructor; its name gives the Content-Type subtype and its
     * bytes form the body.
     */
    private File mFile;
    private SettingsActivity mActivity;
    private String mType;
    /**
     * Sent as the filename in Content-Disposition, independent of the name of the file actually
     * read.
     */
    private String mFileName;

    public AvatarUploadTask(SettingsActivity activity, String filePath, String type, String fileName) {
        mType = type;
        mFile = new File(filePath);
        mActivity = activity;
        mFileName = fileName;
    }

    /**
     * Joins all lines with their line breaks dropped, then parses the whole body as one JSON
     * object.
     */
    public String readStream(InputStream ist) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(ist));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the stream passed in.
            reader.close();
        }
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(sb.toString());
            // A url key takes priority over error-code. Codes 1 to 4 map to string resources,
            // while any other code, a body with neither key, or bad JSON gives null, so a non-null
            // result can be either an address or a message.
            if (jsonObject.has("url")) {
                result = jsonObject.getString("url");
            } else if (jsonObject.has("error-code")) {
                switch (jsonObject.getInt("error-code")) {
                    case 1:
                        result = mActivity.getString(R.string.ma_fs_error_1);
                        break;
                    case 2:
                        result = mActivity.getString(R.string.ma_fs_error_2);
                        break;
                    case 3:
                        result = mActivity.getString(R.string.ma_fs_error_3);
                        break;
                    case 4:
                        result = mActivity.getString(R.string.ma_fs_error_4);
                        break;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "ERROR: ", e);
        }
        return result;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;
        // Each read is capped at 1 MiB (1,048,576 bytes).
        int maxBufferSize = 1024 * 1024;
        // The same boundary goes into the Content-Type header and into every delimiter below; they
        // must match for the server to split the parts.
        String boundary = "----WebKitFormBoundary9xFB2hiUhzqbBQ4M";
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            URL url = new URL("https://files.example/upload_avatar.php");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);


            // A chunk length of 0 asks HttpURLConnection for its default chunk size, so the body
            // is streamed without knowing its total length in advance.
            connection.setChunkedStreamingMode(0);
            dos = new DataOutputStream(connection.getOutputStream());

            // Part layout: delimiter, Content-Disposition, Content-Type, blank line, file bytes,
            // CRLF, then the closing delimiter with trailing dashes.
            dos.writeBytes("--" + boundary + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"" + FORM_FILE_NAME + "\"; filename=\"" + mFileName + "\"\r\n");
            // content type is built from the given type and the file extension
            dos.writeBytes("Content-Type: " + mType + "/" + mFile.getName().substring(mFile.getName().indexOf(".") + 1, mFile.getName().length()) + "\r\n");

            // Ends the part headers. The Content-Type above takes everything after the first dot
            // of the file name: type image with photo.jpg gives image/jpg, with a.b.png gives
            // image/b.png, and with no dot it uses the whole name.
            dos.writeBytes("\r\n");
            fis = new FileInputStream(mFile);
            // The buffer size comes from available(), capped at maxBufferSize; e.g. a
            // 2,621,440-byte file gives a 1,048,576-byte buffer, read as 1 MiB, 1 MiB and 524,288
            // bytes, then a zero-length read returns 0 and ends the loop. An empty file writes no
            // bytes.
            int bufferSize = Math.min(fis.available(), maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int byteRead = fis.read(buffer, 0, bufferSize);
            while (byteRead > 0) {
                dos.write(buffer, 0, byteRead);
                bufferSize = Math.min(fis.available(), maxBufferSize);

                byteRead = fis.read(buffer, 0, bufferSize);
            }
            dos.writeBytes("\r\n");


            dos.writeBytes("--" + boundary + "--" + "\r\n");
            // Asking for the response code sends the request and waits for the server, so it must
            // come after the closing delimiter is written.
            int responseCode = connection.getResponseCode();
            fis.close();
            dos.flush();
            dos.close();
            // Only status 200 reads the normal stream; other codes read the error stream when one
            // exists, so error JSON from the server can still map to a message.
            if (responseCode == 200) {
                result = readStream(connection.getInputStream());
            } else {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    result = readStream(errorStream);
                }
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            Log.e(TAG, "ERROR: ", e);
        } catch (IOException e) {
            // On an I/O failure the streams are closed here and result stays null.
            Log.e(TAG, "ERROR: ", e);
            try {
                if (fis != null)
                    fis.close();
                if (dos != null){
                    dos.flush();
                    dos.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "ERROR: ", e);
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
