/*
 * Media-file helpers for external storage. They create timestamped image and video files in app
 * folders and register each one in MediaStore. They also make JPEG thumbnails for images and
 * videos: generateThumbnailLink renders a bitmap, either through decodeAndScaleImage or the video
 * thumbnail utility, and saveThumbnail caches it on disk under a name derived from the source
 * path. getMimeTypeForLocalFile maps a file's extension to "gif", "image" or "video", and these
 * are the strings generateThumbnailLink expects.
 */
package info.zalvirex.mobile.chat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    private final static String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * The directory is created if missing. createTempFile adds random characters after the prefix,
     * giving names like video_<yyyyMMdd_HHmmss>_<random>.mp4, so two calls in the same second
     * still get distinct, empty files.
     */
    public static File createVideoFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String userDate = "video_" + timeStamp + "_";
        File result;
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/zalvirex_mlk/media/Good Line Videos");
        storageDir.mkdirs();
        result = File.createTempFile(
                userDate,  /* prefix */
                ".mp4",         /* suffix */
                storageDir      /* directory */
        );
        if (result == null || !result.exists()) {
            Log.e(TAG, "create video file error file null or not exist  " + userDate);
        } else {
            Log.d(TAG, "create video file " + result.getAbsolutePath());
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, context.getString(R.string.ma_picture_title));
        values.put(MediaStore.Video.Media.DESCRIPTION, context.getString(R.string.ma_picture_description));
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // The bucket id is the hash of the lower-cased parent directory path.
        values.put(MediaStore.Video.Media.BUCKET_ID, result.getParentFile().toString().toLowerCase(Locale.getDefault()).hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, result.getParentFile().getName().toLowerCase(Locale.getDefault()));
        values.put(MediaStore.Video.Media.DATA, result.getAbsolutePath());
        // Inserting a row whose DATA points at the file lets media queries list it, even though
        // the file has no content yet.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return result;
    }

    /**
     * Works the same way as createVideoFile, but for JPEG files in the images folder with Images
     * MediaStore columns.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String userDate = "JPEG_" + timeStamp + "_";
        File result;
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/zalvirex_mlk/media/Good Line Images");
        storageDir.mkdirs();
        result = File.createTempFile(
                userDate,   /* prefix */
                ".jpg",     /* suffix */
                storageDir  /* directory */
        );
        if (result == null || !result.exists()) {
            Log.e(TAG, "create image file error file null or not exist  " + userDate);
        } else {
            Log.d(TAG, "create image file " + result.getAbsolutePath());
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, context.getString(R.string.ma_picture_title));
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.ma_picture_description));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.BUCKET_ID, result.getParentFile().toString().toLowerCase(Locale.getDefault()).hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, result.getParentFile().getName().toLowerCase(Locale.getDefault()));
        values.put(MediaStore.Images.Media.DATA, result.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return result;
    }

    /**
     * Returns the thumbnail path, or null when no bitmap can be made or mimeType is neither
     * "image" nor "video". A null mimeType throws NullPointerException at equals.
     */
    public static String generateThumbnailLink(String mimeType, String file) {
        String linkThumb = null;
        // The path's hash keeps thumbnails of same-named files in different folders apart.
        String thumbName = Integer.toHexString(new File(file).getAbsolutePath().hashCode()) + "_" + new File(file).getName();
        if (mimeType.equals("image")) {
            Bitmap thumb = decodeAndScaleImage(file, 400, 400);
            if (thumb == null) return null;
            linkThumb = saveThumbnail(thumbName, thumb);
        }
        if (mimeType.equals("video")) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb == null) return null;
            linkThumb = saveThumbnail(thumbName, thumb);
        }
        return linkThumb;
    }

    private static Bitmap decodeAndScaleImage(String imagePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opt and allocates no pixels.
        opt.inJustDecodeBounds = true;
        Bitmap b;
        BitmapFactory.decodeFile(imagePath, opt);
        int w = opt.outWidth;
        int h = opt.outHeight;
        // Worked example: a 4000x3000 image gives min(10, 7) = 7. The decoder rounds sample sizes
        // down to a power of two, so it decodes at 4, giving 1000x750. An image smaller than 400
        // gives 0, which BitmapFactory treats as 1.
        int sampling = Math.min(w / targetWidth, h / targetHeight);
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sampling;
        opt.inPurgeable = true;
        b = BitmapFactory.decodeFile(imagePath, opt);
        // The bitmap is scaled and centre-cropped to exactly targetWidth by targetHeight, so
        // 1000x750 becomes 400x400.
        b = ThumbnailUtils.extractThumbnail(b, targetWidth, targetHeight);
        return b;
    }

    private static String saveThumbnail(String mediaFileName, Bitmap thumb) {

        File storageDir = new File(Environment.getExternalStorageDirectory() + "/zalvirex_mlk/media/thumbnails/");
        storageDir.mkdirs();
        // The name comes from a hash of the media file path plus its name. An existing thumbnail with that name is
        // returned without rendering again.
        File thumbnail = new File(storageDir, "thumb_" + mediaFileName);

        // On a cache hit the passed bitmap is not written at all.
        if (thumbnail.exists()) {
            return thumbnail.getAbsolutePath();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbnail);
            // Compressed as JPEG at quality 100; the boolean result of compress is not checked.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "ERROR: ", e);
            // Only a failure to open the file returns null. Errors on flush or close are logged,
            // and the path is still returned.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "ERROR: ", e);
                }
            }
        }
        return thumbnail.getAbsolutePath();
    }

    /**
     * Definition mime type image, video, gif or other
     *
     * @param filePath the file path on storage
     * @return result
     */
    public static String getMimeTypeForLocalFile(String filePath) {
        String type = null;
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            if (extension != null) {
                type = mime.getMimeTypeFromExtension(extension);
            }
            // A path with no recognised extension yields null.
            if (type == null) return null;
            // gif is tested first because "image/gif" would otherwise fall into the image branch.
            if (type.endsWith("gif")) {
                return "gif";
            } else if (type.startsWith("image")) {
                return "image";
            } else if (type.startsWith("video")) {
                return "video";
            }

        } catch (Exception e) {
            Log.e(TAG, "Error while detect mime type local file: " + filePath, e);
        }
        // Other known types return the full MIME string, for example "application/pdf". After a
        // caught exception, whatever type already holds is returned.
        return type;
    }
}
