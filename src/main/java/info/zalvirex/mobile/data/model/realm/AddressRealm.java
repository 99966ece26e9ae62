/*
 * Realm-stored address that links to a TownRealm and a StreetRealm and keeps the house number and
 * flat as text.
 */
package info.zalvirex.mobile.data.model.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class AddressRealm extends RealmObject {

    private TownRealm town;
    private StreetRealm street;
    @Required private String homeNumber;
    @Required private String flat;

    @Nullable
    public TownRealm getTown() {
        return town;
    }

    public void setTown(TownRealm town) {
        this.town = town;
    }

    @Nullable
    public StreetRealm getStreet() {
        return street;
    }

    public void setStreet(StreetRealm street) {
        this.street = street;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    @Override
    public String toString() {
        // Joins the parts with single spaces, for example town "A", street "B", house "12" and
        // flat "5" give "A B 12 5"; town and street must be set, since getName is called on both.
        String text = town.getName() + " " +
                street.getName() + " " +
                homeNumber + " " +
                flat;
        return text;
    }

}
