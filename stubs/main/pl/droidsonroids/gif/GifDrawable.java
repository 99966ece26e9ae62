// Stand-in for android-gif-drawable's GifDrawable (its decoder is native code, which can't load on the JVM):
// shows the first frame of a GIF file as the platform decodes it, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends BitmapDrawable {

    /** @throws IOException when the file can't be read or is not a GIF */
    public GifDrawable(File file) throws IOException {
        super(Resources.getSystem(), firstFrame(file));
    }

    private static Bitmap firstFrame(File file) throws IOException {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(header) != header.length || !new String(header, StandardCharsets.US_ASCII).matches("GIF8[79]a")) {
                throw new IOException("Not a GIF: " + file);
            }
        }
        Bitmap frame = BitmapFactory.decodeFile(file.getPath());
        if (frame == null) {
            throw new IOException("Can't decode " + file);
        }
        return frame;
    }
}
