/*
 * Realm row for one house and its coordinates. The class offers only setters.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * Дом на улице streetId; num is the house number as text.
 */
public class HouseRealm extends RealmObject {

    private int id;
    private int streetId;
    @Required private String num;
    private double latitude;
    private double longitude;

    public void setId(int id) {
        this.id = id;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
