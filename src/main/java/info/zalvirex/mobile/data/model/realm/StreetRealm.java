/*
 * Realm-stored street row that ties a street name and its capName to a town through townId; the
 * getters and setters read and write the managed fields.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * Улица города townId. No primary key: rows are found by id.
 */
public class StreetRealm extends RealmObject {

    private int id;
    private int townId;
    @Required private String name;
    @Required private String capName;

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
