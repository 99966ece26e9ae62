package info.zalvirex.mobile.framework.gif.loader;

import java.io.File;

/**
 * Called on the UI thread with the downloaded gif file.
 */
public interface GifCallBackLoader {
    void onGifLoad(File gifFile);
}
