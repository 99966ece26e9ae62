/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package info.zalvirex.mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="info.zalvirex.mobile.permission.C2D_MESSAGE";
    }
}
