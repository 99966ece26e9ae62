package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Current device position sent to the server by the location reporting.
 */
public class LocationRequestRest {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public LocationRequestRest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
