// Stand-in for Google Maps (play-services-maps, needs the Play services app): draws nothing.
package com.google.android.gms.maps.model;

/** An icon, which nothing draws. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
