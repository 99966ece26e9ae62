package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Address the server finds for the client's IP (address_by_ip_with_support_phone). clientType 0
 * means nothing was found, 1 a known subscriber address with street, house and flat; other values
 * give only the town.
 */
public class AutoDetectAddress {
    @SerializedName("CLIENT_TYPE")
    private int clientType;
    @SerializedName("ID_TOWN")
    private int cityId;
    @SerializedName("TOWN_NAME")
    private String cityName;
    @SerializedName("SUPPORT_PHONE")
    private String supportPhone;
    @SerializedName("ID_STREET")
    private int streetId;
    @SerializedName("STREET_NAME")
    private String streetName;
    @SerializedName("HOUSE_NUM")
    private String house;
    @SerializedName("FLAT")
    private String flat;

    public int getClientType() {
        return clientType;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public int getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getHouse() {
        return house;
    }

    public String getFlat() {
        return flat;
    }
}
