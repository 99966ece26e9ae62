// Stand-in for Google Maps (play-services-maps, needs the Play services app): draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A marker kept in its map's list until removed; equality is identity, as in the real one. */
public final class Marker {
    private final Collection<Marker> mOwner;
    private LatLng mPosition;

    public Marker(Collection<Marker> owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
