/*
 * Declares the accessor contract for a chat message record as paired realmGet$ and realmSet$
 * methods, one pair per field, with each getter followed by its setter. Implementations supply the
 * storage; callers read and write each field only through these methods.
 */
package io.realm;

public interface info_zalvirex_mobile_data_model_realm_ChatMessageRealmRealmProxyInterface {
    public String realmGet$xmppId();
    public void realmSet$xmppId(String value);
    /**
     * currentDate and date are primitive longs, so unlike the String fields they never read as
     * null.
     */
    public long realmGet$currentDate();
    public void realmSet$currentDate(long value);
    public String realmGet$json();
    public void realmSet$json(String value);
    public String realmGet$textContent();
    public void realmSet$textContent(String value);
    public String realmGet$sourceContent();
    public void realmSet$sourceContent(String value);
    public String realmGet$from();
    public void realmSet$from(String value);
    public String realmGet$chatId();
    public void realmSet$chatId(String value);
    /**
     * type, status, abonId, oracleId and problemId are primitive ints, so they always hold a
     * number.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$login();
    public void realmSet$login(String value);
    public long realmGet$date();
    public void realmSet$date(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$hint();
    public void realmSet$hint(String value);
    public int realmGet$abonId();
    public void realmSet$abonId(int value);
    public int realmGet$oracleId();
    public void realmSet$oracleId(int value);
    public int realmGet$problemId();
    public void realmSet$problemId(int value);
    /**
     * botForm is the only boolean field.
     */
    public boolean realmGet$botForm();
    public void realmSet$botForm(boolean value);
}
