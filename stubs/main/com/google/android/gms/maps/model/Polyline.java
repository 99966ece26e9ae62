// Stand-in for Google Maps (play-services-maps, needs the Play services app): draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/** A polyline kept in its map's list until removed. */
public final class Polyline {
    private final Collection<Polyline> mOwner;
    private final PolylineOptions mOptions;

    public Polyline(Collection<Polyline> owner, PolylineOptions options) {
        mOwner = owner;
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
    }

    public void remove() {
        mOwner.remove(this);
    }
}
