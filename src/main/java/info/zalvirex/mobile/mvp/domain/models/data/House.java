package info.zalvirex.mobile.mvp.domain.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * House of a street. num is the house number as text, e.g. "12" or "12A". Read directly from
 * list_houses_by_street by the misc API (same keys as HouseRest).
 */
public class House {
    @SerializedName("ID_HOUSE")
    private int id;
    @SerializedName("ID_STREET")
    private int streetId;
    @SerializedName("HOUSE_NUM")
    private String num;
    @SerializedName("LATITUDE")
    private double latitude;
    @SerializedName("LONGITUDE")
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStreetId() {
        return streetId;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
