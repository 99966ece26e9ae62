/*
 * Keeps the bug-shaker flag in persistent storage under one key, defaulting to true, and mirrors
 * it in a static cache so repeated reads skip the storage.
 */
package info.zalvirex.mobile.common;

import info.zalvirex.mobile.App;

public class AppSettings {

    private static final String  KEY_BUG_SHAKER_ACTIVE   = "KEY_BUG_SHAKER_ACTIVE";
    private static final boolean VALUE_BUG_SHAKER_ACTIVE = true;

    private static Boolean bugShakerActiveCache;

    public static void setBugShakerActive(boolean active) {
        App.getStorage().put(KEY_BUG_SHAKER_ACTIVE, active)
           .apply();
        // The cache is updated at once, so getBugShakerActive returns the new value even before
        // the chained apply has finished writing.
        bugShakerActiveCache = active;
    }

    public static boolean getBugShakerActive() {
        if (bugShakerActiveCache == null) {
            bugShakerActiveCache = App.getStorage().getBoolean(KEY_BUG_SHAKER_ACTIVE, VALUE_BUG_SHAKER_ACTIVE);
        }
        return bugShakerActiveCache;
    }
}
