/*
 * Fetches a gif by URL and gives a callback the local file, reusing a copy in the app cache when
 * asked. getGifFileFromHTTP checks the cache first and otherwise queues download on the single
 * worker thread, so downloads run one at a time in the order they were requested. Only a
 * successful download posts the callback to the main looper. download streams the response body
 * into a .part file beside the target and then renames it into place.
 */
package info.zalvirex.mobile.framework.gif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.gif.loader.GifCallBackLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads gif attachments into the app cache (cache/gif/<md5 of url>.gif) on a background thread
 * and hands the file to the callback on the UI thread. A failed download calls nothing back.
 */
public class GifManager {

    private static final String TAG = "GifManager";
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * With useCache a gif already downloaded is handed over without loading it again.
     */
    public void getGifFileFromHTTP(Context context, final String url, final GifCallBackLoader callBack, boolean useCache) {
        File dir = new File(context.getCacheDir(), "gif");
        final File gifFile = new File(dir, Utils.md5(url) + ".gif");
        // An empty file counts as missing. On a hit the callback runs at once on the caller's
        // thread, before this method returns, rather than being posted through the handler.
        if (useCache && gifFile.isFile() && gifFile.length() > 0) {
            callBack.onGifLoad(gifFile);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (download(url, gifFile)) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onGifLoad(gifFile);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes to a temporary file first, so a broken download never leaves a half gif in the cache.
     */
    private static boolean download(String url, File target) {
        File dir = target.getParentFile();
        // If the gif folder neither exists nor can be created, nothing is fetched.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return false;
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s for each blocking read; a timeout throws an
            // IOException, which the catch below handles.
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(30_000);
            // Any status other than 200 fails before a byte is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "gif " + url + " answered " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(target);
        } catch (IOException | ClassCastException e) {
            Log.e(TAG, "gif download failed: " + url, e);
            // Removes whatever part of the .part file was written; the target file is not touched.
            part.delete();
            return false;
        } finally {
            // This also runs on the early return for a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }
}
