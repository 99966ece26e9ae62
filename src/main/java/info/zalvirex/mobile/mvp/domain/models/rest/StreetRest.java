/*
 * Gson row of the street list: an id, the town the street belongs to and its name. With no
 * setters, only Gson fills it, and a missing key leaves 0 or null.
 */
package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * One row of list_streets (by id_town).
 */
public class StreetRest {
    @SerializedName("ID_STREET")
    private int id;
    @SerializedName("ID_TOWN")
    private int townId;
    @SerializedName("STREET_NAME")
    private String name;

    public int getId() {
        return id;
    }

    public int getTownId() {
        return townId;
    }

    public String getName() {
        return name;
    }
}
