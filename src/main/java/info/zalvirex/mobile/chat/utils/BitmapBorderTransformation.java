/*
 * Draws the source onto a new bitmap of the same size through a shader inside a rounded rectangle,
 * strokes the border inside the edges, frees the source and returns the copy. key() lets Picasso
 * cache each radius, width and colour apart.
 */
package info.zalvirex.mobile.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that frames a preview: the picture with corners rounded by cornerRadius
 * (0 = square) and a border of borderWidth px in borderColor drawn over its edge.
 */
public class BitmapBorderTransformation implements Transformation {

    private final int cornerRadius;
    private final int borderWidth;
    private final int borderColor;

    public BitmapBorderTransformation(int cornerRadius, int borderWidth, int borderColor) {
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // getConfig can return null for some bitmaps; ARGB_8888 is used then.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(result);

        Paint picture = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rect has the source's size, so the shader maps it pixel for pixel and CLAMP never
        // repeats it.
        picture.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, picture);

        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // bitmap: width 4 is drawn from pixel 0 to 4 at each edge.
            float half = borderWidth / 2f;
            canvas.drawRoundRect(new RectF(half, half, width - half, height - half), cornerRadius, cornerRadius, border);
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "border(" + cornerRadius + "," + borderWidth + "," + borderColor + ")";
    }
}
