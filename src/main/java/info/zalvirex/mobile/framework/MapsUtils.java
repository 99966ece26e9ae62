/*
 * Wraps the platform Geocoder for one-result lookups in both directions, and draws a route
 * polyline on a map. Both lookups return null when no geocoder is present, when no match comes
 * back, or when the lookup throws an IOException. The route drawn last is kept in one static field
 * shared by every caller, so each drawRoute call removes the previous route before adding the new
 * one.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.util.List;

public final class MapsUtils {
    private static final String TAG = "MapsUtils";
    /**
     * The one route drawn last by drawRoute; being static, it is a single slot for the whole
     * process, not one per map.
     */
    private static Polyline mLastPolyline;

    public static Address getGeoCodeAddress(Context context, LatLng latLng) {
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "GeoCoder not supported");
            return null;
        }

        Geocoder coder = new Geocoder(context);
        List<Address> list;

        try {
            // Asks for at most one match, so only the first address is ever considered.
            list = coder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (list.size() > 0) {
                Address address = list.get(0);
                return address;
            } else {
                Log.e(TAG, "List.size() == 0");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static LatLng getGeoCodeLocation(Context context, String locationName) {
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "GeoCoder not supported");
            return null;
        }

        Geocoder coder = new Geocoder(context);
        List<Address> list;

        try {
            // Same single-match lookup as above, by place name, reduced to its coordinates.
            list = coder.getFromLocationName(locationName, 1);
            if (list.size() > 0) {
                return new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
            } else {
                Log.e(TAG, "List.size() == 0");
            }
        } catch (IOException ex) {
            Log.e(TAG, "ERROR: ", ex);
        }
        return null;
    }

    public static void drawRoute(GoogleMap map, String points, LatLng origin, LatLng destination) {
        // A null encoded string returns early and leaves the current route on the map.
        if (points == null) {
            return;
        }
        if (mLastPolyline != null) {
            mLastPolyline.remove();
        }

        // The line runs origin first, then the points PolyUtil decodes from the encoded polyline
        // string in order, then destination.
        PolylineOptions options = new PolylineOptions().width(8).add(origin)
                .addAll(PolyUtil.decode(points)).add(destination).color(Color.BLUE).geodesic(true);

        mLastPolyline = map.addPolyline(options);
    }
}
