package info.zalvirex.mobile.mvp.domain.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * Street of a town. Read directly from list_streets by the misc API (same keys as StreetRest);
 * capName is the upper-cased name used for searching and is filled by the mappers.
 */
public class Street {
    @SerializedName("ID_STREET")
    private int id;
    @SerializedName("ID_TOWN")
    private int townId;
    @SerializedName("STREET_NAME")
    private String name;
    private String capName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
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
}
