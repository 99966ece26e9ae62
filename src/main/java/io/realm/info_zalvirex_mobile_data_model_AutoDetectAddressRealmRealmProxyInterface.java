/*
 * Declares paired realmGet$ and realmSet$ accessors for an address record: house and flat as
 * strings, street and city each by name and by integer id, plus an integer client type.
 */
package io.realm;

public interface info_zalvirex_mobile_data_model_AutoDetectAddressRealmRealmProxyInterface {
    public String realmGet$house();
    public void realmSet$house(String value);
    public String realmGet$flat();
    public void realmSet$flat(String value);
    public String realmGet$streetName();
    public void realmSet$streetName(String value);
    public int realmGet$streetId();
    public void realmSet$streetId(int value);
    public int realmGet$clientType();
    public void realmSet$clientType(int value);
    public String realmGet$cityName();
    public void realmSet$cityName(String value);
    public int realmGet$cityId();
    public void realmSet$cityId(int value);
}
