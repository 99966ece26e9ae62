/*
 * Paired realmGet$/realmSet$ accessors for an int primary and a long idTry field.
 */
package io.realm;

public interface info_zalvirex_mobile_data_model_stat_LastTryRealmRealmProxyInterface {
    public int realmGet$primary();
    public void realmSet$primary(int value);
    public long realmGet$idTry();
    public void realmSet$idTry(long value);
}
