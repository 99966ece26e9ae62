/*
 * Picasso transformation that crops a bitmap to its central square and draws that square as a
 * circle on a new bitmap of the same side, drawing nothing outside the circle.
 */
package info.zalvirex.mobile.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null)
            return null;

        // For a 300×200 image the size is 200, x = (300 − 200) / 2 = 50 and y = 0, so the middle
        // 200×200 square is cut out.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap;
        try {

            squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers the whole image, so
            // the source is recycled only when a different bitmap came back, as Picasso expects of
            // a transformation that returns a new bitmap.
            if (squaredBitmap != source) {
                source.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bitmap;
        try {
            Bitmap.Config config = source.getConfig();
            // A null config, and any failure creating the output bitmap, both fall back to
            // ARGB_8888.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            bitmap = Bitmap.createBitmap(size, size, config);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP tiling is used with a square shader exactly the size of the circle's bounds.
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell this transformation apart in its cache keys.
        return "circle";
    }
}
