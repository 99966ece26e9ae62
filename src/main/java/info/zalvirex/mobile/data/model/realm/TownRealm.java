/*
 * Realm row for a town with its display names, support phone number and map position.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * Город. No primary key: rows are found by id. Coordinates of -1 mean the position is not yet
 * known.
 */
public class TownRealm extends RealmObject {

    private int id;
    @Required private String name;
    @Required private String supportPhone;
    @Required private String capName;
    /**
     * Latitude and longitude are plain doubles that default to 0. A town saved without them reads
     * back as 0, 0, not as the -1 marker, unless a setter stores -1 explicitly.
     */
    private double latitude;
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

    public String getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public String getCapName() {
        return capName;
    }

    public void setCapName(String capName) {
        this.capName = capName;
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
