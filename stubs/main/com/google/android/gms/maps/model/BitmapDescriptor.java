// Stand-in for Google Maps (play-services-maps, needs the Play services app): draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Holds what an icon was made from: a drawable resource id or a bitmap. */
public final class BitmapDescriptor {
    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }
}
