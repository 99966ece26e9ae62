// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served): kits are accepted and dropped.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
