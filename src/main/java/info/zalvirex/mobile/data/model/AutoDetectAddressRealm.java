/*
 * Persists one automatically detected address in Realm: a client type, a city and a street each
 * stored as an id plus a name, and house and flat as text. The four @Required strings must not be
 * null when saved, while the int fields default to zero.
 */
package info.zalvirex.mobile.data.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class AutoDetectAddressRealm extends RealmObject {

    private int clientType;
    private int cityId;

    @Required
    private String cityName;
    private int streetId;
    @Required
    private String streetName;
    @Required
    private String house;
    @Required
    private String flat;

    /**
     * Realm creates managed instances through a public no-argument constructor, so removing this
     * one would break loading.
     */
    public AutoDetectAddressRealm() {
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getStreetId() {
        return streetId;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }
}
