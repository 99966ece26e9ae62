/*
 * Stores, for each kind of tracked event, the id of its most recent try, keyed by one of the
 * PRIMARY_ codes. Because primary is the Realm primary key, each code has at most one stored row.
 */
package info.zalvirex.mobile.data.model.stat;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.info_zalvirex_mobile_data_model_stat_LastTryRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LastTryRealm extends RealmObject
        implements info_zalvirex_mobile_data_model_stat_LastTryRealmRealmProxyInterface {
    /**
     * These codes are the primary key values for chat, auth, payment and phone auth tries.
     * Upserting a row with an existing code replaces the earlier row rather than adding a second
     * one.
     */
    public static final int PRIMARY_CHAT = 1;
    public static final int PRIMARY_AUTH = 2;
    public static final int PRIMARY_PAYMENT = 3;
    public static final int PRIMARY_PHONE_AUTH = 4;
    @PrimaryKey
    private int primary;

    /**
     * Holds the millisecond time at which the latest try of this kind started, as written by the
     * try factories of StatContainerRealm.
     */
    private long idTry;

    public LastTryRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the stored key code as an int, not a boolean.
     */
    public int isPrimary() {
        return realmGet$primary();
    }

    public void setPrimary(int primary) {
        realmSet$primary(primary);
    }

    public long getIdTry() {
        return realmGet$idTry();
    }

    public void setIdTry(long idTry) {
        realmSet$idTry(idTry);
    }

    @Override
    public long realmGet$idTry() {
        return idTry;
    }

    @Override
    public int realmGet$primary() {
        return primary;
    }

    @Override
    public void realmSet$idTry(long idTry) {
        this.idTry = idTry;
    }

    @Override
    public void realmSet$primary(int primary) {
        this.primary = primary;
    }
}
