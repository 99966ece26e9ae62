/*
 * Pairs a realmGet$ and realmSet$ accessor for each of six fields: int type and subjectId, String
 * authType and idChat, long timeStamp and idTry.
 */
package io.realm;

public interface info_zalvirex_mobile_data_model_stat_StatContainerRealmRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    /**
     * String fields, unlike the int and long ones, can hold null.
     */
    public String realmGet$authType();
    public void realmSet$authType(String value);
    public String realmGet$idChat();
    public void realmSet$idChat(String value);
    public int realmGet$subjectId();
    public void realmSet$subjectId(int value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public long realmGet$idTry();
    public void realmSet$idTry(long value);
}
