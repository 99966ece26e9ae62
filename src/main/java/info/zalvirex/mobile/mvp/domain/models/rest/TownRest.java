/*
 * Gson row of the town list: id, name and support phone. With no setters, only Gson fills the
 * fields, and a missing key leaves 0 or null.
 */
package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * One row of list_towns as the address service returns it.
 */
public class TownRest {
    @SerializedName("ID_TOWN")
    private int id;
    @SerializedName("TOWN_NAME")
    private String name;
    @SerializedName("SUPPORT_PHONE")
    private String supportPhone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSupportPhone() {
        return supportPhone;
    }
}
