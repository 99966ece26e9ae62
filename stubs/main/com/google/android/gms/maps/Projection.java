// Stand-in for Google Maps (play-services-maps, needs the Play services app): draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A linear projection of the camera over the map view: the view's centre is the camera target and
 * a world of 256dp * 2^zoom spans 360 degrees both ways.
 */
public final class Projection {
    private final LatLng mTarget;
    private final double mDegreesPerPixel;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        mTarget = camera.target;
        mDegreesPerPixel = 360.0 / (256.0 * density * Math.pow(2.0, camera.zoom));
        mWidth = widthPx;
        mHeight = heightPx;
    }

    LatLng toLatLng(float x, float y) {
        return new LatLng(mTarget.latitude - (y - mHeight / 2.0) * mDegreesPerPixel,
                mTarget.longitude + (x - mWidth / 2.0) * mDegreesPerPixel);
    }

    double pixelsBetween(LatLng a, LatLng b) {
        double dLng = Math.abs(a.longitude - b.longitude);
        dLng = Math.min(dLng, 360.0 - dLng);
        return Math.hypot(a.latitude - b.latitude, dLng) / mDegreesPerPixel;
    }

    public VisibleRegion getVisibleRegion() {
        double halfHeight = mHeight / 2.0 * mDegreesPerPixel;
        double halfWidth = mWidth / 2.0 * mDegreesPerPixel;
        LatLng southwest;
        LatLng northeast;
        if (halfWidth >= 180.0) {
            southwest = new LatLng(mTarget.latitude - halfHeight, -180.0);
            northeast = new LatLng(mTarget.latitude + halfHeight, Math.nextDown(180.0));
        } else {
            southwest = new LatLng(mTarget.latitude - halfHeight, mTarget.longitude - halfWidth);
            northeast = new LatLng(mTarget.latitude + halfHeight, mTarget.longitude + halfWidth);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
