package info.zalvirex.mobile.chat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.chat.tasks.ResponseResult;
import info.zalvirex.mobile.framework.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts chat attachments on the file server's upload.php (at the zalvirex.files.base setting, as the
 * log upload; Const.FSRV_ADDRESS when unset): a local file as the multipart
 * part "file", or a link as the form field "url" that the server fetches itself. Blocking, so it
 * runs off the UI thread. The answer is the server's json (url, thumb_url, mime or error); a
 * failed request gives a result with only the error set.
 */
public class Uploader {

    private static final String TAG = "Uploader";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build();

    private Uploader() {
    }

    public static ResponseResult uploadFile(File file) {
        if (!file.isFile()) {
            return error("File not found.", null);
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null) mime = "application/octet-stream";
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file))
                .build();
        return post(body, null);
    }

    /**
     * A link the server refuses as "Not image." keeps its own address as the url, so the caller
     * can still show it.
     */
    public static ResponseResult uploadUrl(String url) {
        RequestBody body = new FormBody.Builder()
                .add("url", url)
                .build();
        return post(body, url);
    }

    private static ResponseResult post(RequestBody body, String sourceUrl) {
        Request request = new Request.Builder()
                .url(System.getProperty("zalvirex.files.base", Const.FSRV_ADDRESS) + "upload.php")
                .post(body)
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String answer = response.body() != null ? response.body().string() : "";
            JsonObject json;
            try {
                json = new JsonParser().parse(answer).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return error("Bad answer " + response.code() + ": " + answer, sourceUrl);
            }
            if (!response.isSuccessful() && !json.has("error")) {
                json.addProperty("error", "HTTP " + response.code());
            }
            if (json.has("error") && !json.has("url") && sourceUrl != null) {
                json.addProperty("url", sourceUrl);
            }
            return new Gson().fromJson(json, ResponseResult.class);
        } catch (IOException e) {
            Log.e(TAG, "upload failed", e);
            return error(e.getClass().getSimpleName() + ": " + e.getMessage(), sourceUrl);
        }
    }

    private static ResponseResult error(String message, String sourceUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        if (sourceUrl != null) json.addProperty("url", sourceUrl);
        return new Gson().fromJson(json, ResponseResult.class);
    }
}
