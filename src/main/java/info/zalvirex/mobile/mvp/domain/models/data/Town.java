package info.zalvirex.mobile.mvp.domain.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * Town of the address list. Read directly from list_towns by the misc API (same keys as TownRest);
 * capName is the upper-cased name used for searching and is filled by the mappers.
 */
public class Town {
    @SerializedName("ID_TOWN")
    private int id;
    @SerializedName("TOWN_NAME")
    private String name;
    private String capName;
    @SerializedName("SUPPORT_PHONE")
    private String supportPhone;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCapName() {
        return capName;
    }

    public void setCapName(String capName) {
        this.capName = capName;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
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
