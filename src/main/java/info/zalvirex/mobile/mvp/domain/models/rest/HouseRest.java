package info.zalvirex.mobile.mvp.domain.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * One row of list_houses_by_street (by id_street). num is the house number as text.
 */
public class HouseRest {
    @SerializedName("ID_HOUSE")
    private int id;
    @SerializedName("ID_STREET")
    private int streetId;
    @SerializedName("HOUSE_NUM")
    private String num;

    public int getId() {
        return id;
    }

    public int getStreetId() {
        return streetId;
    }

    public String getNum() {
        return num;
    }
}
