/*
 * Builds timestamped statistics records for authentication, phone authentication, theme selection,
 * room entry and payment events, and converts a record into the matching stat object. Each try
 * factory stamps a new record with the current time as its idTry and upserts a LastTryRealm row
 * under a fixed key, and the matching success factory reads that row back so both records share
 * one idTry. The pairs are tryAuthStat with authSuccessStat, tryAuthPhoneStat with
 * authSuccessPhoneStat, themeSelectStat with enterRoomStat, and paymentTryStat with
 * paymentSuccessStat. Every factory opens and closes the default Realm itself and returns an
 * object it has not stored.
 */
package info.zalvirex.mobile.data.model.stat;

import info.zalvirex.mobile.data.model.stat.successStat.AuthSuccessStat;
import info.zalvirex.mobile.data.model.stat.successStat.EnterRoomStat;
import info.zalvirex.mobile.data.model.stat.successStat.PaymentSuccessStat;
import info.zalvirex.mobile.data.model.stat.successStat.PhoneAuthSuccessStat;
import info.zalvirex.mobile.data.model.stat.tryStats.PaymentTryStat;
import info.zalvirex.mobile.data.model.stat.tryStats.PhoneAuthTryStat;
import info.zalvirex.mobile.data.model.stat.tryStats.ThemeSelectStat;
import info.zalvirex.mobile.data.model.stat.tryStats.TryAuthStat;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.info_zalvirex_mobile_data_model_stat_StatContainerRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class StatContainerRealm extends RealmObject
        implements info_zalvirex_mobile_data_model_stat_StatContainerRealmRealmProxyInterface {

    public final static String ADDRESS = "address";
    public final static String LOGIN = "login";

    /**
     * These are the event codes kept in type. Each static factory sets exactly one of them, and
     * getType tells a reader which converter method below fits the record.
     */
    public static final int AUTH_TRY = 0;
    public static final int AUTH_SUCCESS = 1;
    public static final int THEME_SELECT = 2;
    public static final int ENTER_ROOM = 3;
    public static final int PAYMENT_TRY = 4;
    public static final int PAYMENT_SUCCESS = 5;
    public static final int AUTH_PHONE_TRY = 6;
    public static final int AUTH_PHONE_SUCCESS = 7;


    /**
     * Marker annotations with no members, applied to the type and authType fields and to their
     * setter and factory parameters.
     */
    public @interface StatCommandType {
    }

    public @interface AuthType {
    }

    @StatCommandType
    private int type;


    @AuthType
    private String authType;

    private String idChat;
    private int subjectId;
    /**
     * For a try event this equals idTry. For a success event it is the time the success was
     * recorded, and it stays 0 when no matching try was found.
     */
    private long timeStamp;

    /**
     * When this instance is a Realm proxy, binds it to its Realm context before use; plain
     * instances skip the step.
     */
    public StatContainerRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each converter copies only the fields that its matching factory fills. For example,
     * enterRoom passes idChat and subjectId while tryAuth passes authType, so calling the wrong
     * converter hands over defaults such as 0 or null.
     */
    public AuthSuccessStat authSuccess() {
        return new AuthSuccessStat(getIdTry(), getTimeStamp());
    }

    public EnterRoomStat enterRoom() {
        return new EnterRoomStat(getIdTry(), getTimeStamp(), getIdChat(), getSubjectId());
    }

    public ThemeSelectStat themeSelect() {
        return new ThemeSelectStat(getIdTry(), getSubjectId());
    }

    public TryAuthStat tryAuth() {
        return new TryAuthStat(getIdTry(), getAuthType());
    }

    public PaymentTryStat paymentTry() {
        return new PaymentTryStat(getIdTry());
    }

    public PaymentSuccessStat paymentSuccess() {
        return new PaymentSuccessStat(getIdTry(), getTimeStamp());
    }

    public PhoneAuthTryStat phoneAuthTry() {
        return new PhoneAuthTryStat(getIdTry());
    }

    public PhoneAuthSuccessStat phoneAuthSuccess() {
        return new PhoneAuthSuccessStat(getIdTry(), getTimeStamp());
    }


    /**
     * Reads currentTimeMillis once and uses the value for both idTry and timeStamp, so they are
     * equal: a try at t = 5000 ms gets idTry 5000 and timeStamp 5000.
     */
    public static StatContainerRealm tryAuthStat(@AuthType final String authType) {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(AUTH_TRY);
        statContainerRealm.setAuthType(authType);
        statContainerRealm.setIdTry(System.currentTimeMillis());
        statContainerRealm.setTimeStamp(statContainerRealm.getIdTry());

        // Stores the try id under PRIMARY_AUTH. copyToRealmOrUpdate replaces any earlier row with
        // that key, so only the latest auth try is remembered: tries at t = 1000 and t = 2000
        // leave idTry 2000.
        Realm realm = Realm.getDefaultInstance();
        final LastTryRealm lastAuthTry = new LastTryRealm();
        lastAuthTry.setPrimary(LastTryRealm.PRIMARY_AUTH);
        lastAuthTry.setIdTry(statContainerRealm.getIdTry());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(lastAuthTry);
            }
        });
        // The Realm is closed after the transaction commits. The returned container was never
        // copied into Realm, so it stays usable after the close.
        realm.close();

        return statContainerRealm;
    }

    /**
     * Links to the latest auth try by reading its PRIMARY_AUTH row, while timeStamp is taken now.
     * With a try at 5000 and success at 7500, idTry is 5000 and timeStamp 7500, which are 2500 ms
     * apart.
     */
    public static StatContainerRealm authSuccessStat() {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(AUTH_SUCCESS);

        Realm realm = Realm.getDefaultInstance();
        // The query names the field by the string "primary", which must match the field name in
        // LastTryRealm; renaming that field breaks this lookup.
        LastTryRealm lastTry = realm.where(LastTryRealm.class).equalTo("primary", LastTryRealm.PRIMARY_AUTH).findFirst();
        // Without an earlier try, idTry and timeStamp stay 0.
        if (lastTry != null) {
            // lastTry is a managed object, so its value is read here before realm.close(); reading
            // it after the close would throw.
            statContainerRealm.setIdTry(lastTry.getIdTry());
            statContainerRealm.setTimeStamp(System.currentTimeMillis());
        }
        realm.close();

        return statContainerRealm;
    }

    /**
     * Follows the same steps as tryAuthStat but is keyed by PRIMARY_PHONE_AUTH. No auth type is
     * set, so authType stays null.
     */
    public static StatContainerRealm tryAuthPhoneStat() {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(AUTH_PHONE_TRY);
        statContainerRealm.setIdTry(System.currentTimeMillis());
        statContainerRealm.setTimeStamp(statContainerRealm.getIdTry());

        Realm realm = Realm.getDefaultInstance();
        final LastTryRealm lastAuthPhone = new LastTryRealm();
        lastAuthPhone.setPrimary(LastTryRealm.PRIMARY_PHONE_AUTH);
        lastAuthPhone.setIdTry(statContainerRealm.getIdTry());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(lastAuthPhone);
            }
        });
        realm.close();

        return statContainerRealm;
    }

    /**
     * Pairs with tryAuthPhoneStat through the PRIMARY_PHONE_AUTH row; if that row is missing,
     * idTry and timeStamp stay 0.
     */
    public static StatContainerRealm authSuccessPhoneStat() {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(AUTH_PHONE_SUCCESS);

        Realm realm = Realm.getDefaultInstance();
        LastTryRealm lastTry = realm.where(LastTryRealm.class).equalTo("primary", LastTryRealm.PRIMARY_PHONE_AUTH).findFirst();
        if (lastTry != null) {
            statContainerRealm.setIdTry(lastTry.getIdTry());
            statContainerRealm.setTimeStamp(System.currentTimeMillis());
        }
        realm.close();

        return statContainerRealm;
    }

    /**
     * Starts a chat try under PRIMARY_CHAT, which enterRoomStat later reads. The chosen subjectId
     * is also kept on this record.
     */
    public static StatContainerRealm themeSelectStat(int subjectId) {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(THEME_SELECT);
        statContainerRealm.setSubjectId(subjectId);
        statContainerRealm.setIdTry(System.currentTimeMillis());
        statContainerRealm.setTimeStamp(statContainerRealm.getIdTry());

        Realm realm = Realm.getDefaultInstance();
        final LastTryRealm lastTry = new LastTryRealm();
        lastTry.setPrimary(LastTryRealm.PRIMARY_CHAT);
        lastTry.setIdTry(statContainerRealm.getIdTry());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(lastTry);
            }
        });
        realm.close();

        return statContainerRealm;
    }

    /**
     * Takes idTry from the latest theme selection and marks now as the entry time.
     */
    public static StatContainerRealm enterRoomStat(String chatId, int subjectId) {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(ENTER_ROOM);

        Realm realm = Realm.getDefaultInstance();
        LastTryRealm lastTry = realm.where(LastTryRealm.class).equalTo("primary", LastTryRealm.PRIMARY_CHAT).findFirst();
        if (lastTry != null) {
            statContainerRealm.setIdTry(lastTry.getIdTry());
            statContainerRealm.setTimeStamp(System.currentTimeMillis());
        }
        realm.close();

        // idChat and subjectId come from the arguments, not from the managed row, so setting them
        // after the close is fine and happens whether or not a chat try was found.
        statContainerRealm.setIdChat(chatId);
        statContainerRealm.setSubjectId(subjectId);
        return statContainerRealm;
    }

    /**
     * Starts a payment try with idTry equal to timeStamp and upserts it under PRIMARY_PAYMENT,
     * replacing any earlier payment try.
     */
    public static StatContainerRealm paymentTryStat() {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(PAYMENT_TRY);
        statContainerRealm.setIdTry(System.currentTimeMillis());
        statContainerRealm.setTimeStamp(statContainerRealm.getIdTry());

        Realm realm = Realm.getDefaultInstance();
        final LastTryRealm lastAuthTry = new LastTryRealm();
        lastAuthTry.setPrimary(LastTryRealm.PRIMARY_PAYMENT);
        lastAuthTry.setIdTry(statContainerRealm.getIdTry());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(lastAuthTry);
            }
        });
        realm.close();

        return statContainerRealm;
    }

    /**
     * Pairs with the latest paymentTryStat call through PRIMARY_PAYMENT; if none exists, idTry and
     * timeStamp stay 0.
     */
    public static StatContainerRealm paymentSuccessStat() {
        StatContainerRealm statContainerRealm = new StatContainerRealm();
        statContainerRealm.setType(PAYMENT_SUCCESS);

        Realm realm = Realm.getDefaultInstance();
        LastTryRealm lastTry = realm.where(LastTryRealm.class).equalTo("primary", LastTryRealm.PRIMARY_PAYMENT).findFirst();
        if (lastTry != null) {
            statContainerRealm.setIdTry(lastTry.getIdTry());
            statContainerRealm.setTimeStamp(System.currentTimeMillis());
        }
        realm.close();

        return statContainerRealm;
    }

    public long getIdTry() {
        return realmGet$idTry();
    }

    public void setIdTry(long idTry) {
        realmSet$idTry(idTry);
    }

    /**
     * Shared id of a try and its success: the try's start time in milliseconds, or 0 when unset.
     */
    private long idTry;

    public int getType() {
        return realmGet$type();
    }

    public void setType(@StatCommandType int type) {
        realmSet$type(type);
    }

    public String getAuthType() {
        return realmGet$authType();
    }

    public void setAuthType(@AuthType String authType) {
        realmSet$authType(authType);
    }

    public String getIdChat() {
        return realmGet$idChat();
    }

    public void setIdChat(String idChat) {
        realmSet$idChat(idChat);
    }

    public int getSubjectId() {
        return realmGet$subjectId();
    }

    public void setSubjectId(int subjectId) {
        realmSet$subjectId(subjectId);
    }

    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    /**
     * The realmGet$ and realmSet$ accessors read and write the plain fields. The public getters
     * and setters go through them, so a managed Realm proxy can redirect that access to stored
     * data.
     */
    @Override
    public String realmGet$authType() {
        return authType;
    }

    @Override
    public String realmGet$idChat() {
        return idChat;
    }

    @Override
    public long realmGet$idTry() {
        return idTry;
    }

    @Override
    public int realmGet$subjectId() {
        return subjectId;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$authType(String authType) {
        this.authType = authType;
    }

    @Override
    public void realmSet$idChat(String idChat) {
        this.idChat = idChat;
    }

    @Override
    public void realmSet$idTry(long idTry) {
        this.idTry = idTry;
    }

    @Override
    public void realmSet$subjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
