/*
 * Declares realmGet$ and realmSet$ accessor pairs for an address: house number and flat as
 * strings, with street and town held as StreetRealm and TownRealm object references rather than
 * names or ids.
 */
package io.realm;

import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;

public interface info_zalvirex_mobile_data_model_realm_AddressRealmRealmProxyInterface {
    public String realmGet$homeNumber();
    public void realmSet$homeNumber(String value);
    public String realmGet$flat();
    public void realmSet$flat(String value);
    public StreetRealm realmGet$street();
    public void realmSet$street(StreetRealm value);
    public TownRealm realmGet$town();
    public void realmSet$town(TownRealm value);
}
