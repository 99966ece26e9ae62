/*
 * Holds one subscriber account as a Realm-persisted object: identity, address, balance and payment
 * figures, notification and deferral flags, and the auth tokens used for this account. Plain
 * getters and setters expose the stored fields. The auto-payment pair of fields gives an unset
 * value a default of enabled. The "bind social" prompt flag is kept outside Realm, in
 * App.getStorage(), under a key built from idAbon, so each account has its own flag.
 */
package info.zalvirex.mobile.data.model.realm;

import info.zalvirex.mobile.App;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Информация о клиенте (лицевой счет).
 */
public class UserRealm extends RealmObject {

    /**
     * Key prefix only; getTagShowBindSocial appends idAbon to it, so two accounts never share a
     * storage entry.
     */
    public static final String TAG_SHOW_BIND_SOCIAL = "TAG_SHOW_BIND_SOCIAL_";

    /**
     * Realm identifies the stored account by this value, so saving an object with an existing
     * idAbon targets that same record.
     */
    @PrimaryKey
    private int idAbon;

    @Required
    private String authPhone;
    private boolean isCurrent;
    private boolean isGeneralAccount;

    @Required
    private String clientName;
    @Required
    private String shortName;
    private boolean isComplete;

    private int idTown;
    @Required
    private String townName;
    private int idStreet;
    @Required
    private String streetName;
    private int idHouse;
    @Required
    private String houseNum;
    @Required
    private String flat;

    /**
     * Номер договора.
     */
    private int dogNum;

    private float balance;
    private float recommendedPay;

    private float paySumByDate;
    private boolean isDeferAvailable;
    private boolean isBlocked;

    @Required
    private String supportPhone;
    private boolean isReceiveNotifications;

    /**
     * Both delay bounds are stored as raw longs and are read back unchanged by their getters.
     */
    private long paymentDelayBegin;
    private long paymentDelayEnd;

    @Required
    private String accessToken;
    @Required
    private String refreshToken;
    private String email;

    /**
     * Read only through getAutoPayment, which ignores this value until autoPaymentIsSetted is
     * true.
     */
    private boolean autoPayment;
    /**
     * Starts false and is set to true by setAutoPayment; no method in this class sets it back to
     * false.
     */
    private boolean autoPaymentIsSetted;


    /**
     * Realm builds instances through this no-argument constructor when it reads records.
     */
    public UserRealm() {
    }

    public int getIdAbon() {
        return idAbon;
    }

    /**
     * On a Realm-managed instance, this and the other setters must run inside a write transaction.
     */
    public void setIdAbon(int idAbon) {
        this.idAbon = idAbon;
    }


    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isGeneralAccount() {
        return isGeneralAccount;
    }

    public void setGeneralAccount(boolean generalAccount) {
        isGeneralAccount = generalAccount;
    }

    public String getAuthPhone() {
        return authPhone;
    }

    public void setAuthPhone(String authPhone) {
        this.authPhone = authPhone;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getIdTown() {
        return idTown;
    }

    public void setIdTown(int idTown) {
        this.idTown = idTown;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public int getIdStreet() {
        return idStreet;
    }

    public void setIdStreet(int idStreet) {
        this.idStreet = idStreet;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public int getIdHouse() {
        return idHouse;
    }

    public void setIdHouse(int idHouse) {
        this.idHouse = idHouse;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public int getDogNum() {
        return dogNum;
    }

    public void setDogNum(int dogNum) {
        this.dogNum = dogNum;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getRecommendedPay() {
        return recommendedPay;
    }

    public void setRecommendedPay(float recommendedPay) {
        this.recommendedPay = recommendedPay;
    }

    public float getPaySumByDate() {
        return paySumByDate;
    }

    public void setPaySumByDate(float paySumByDate) {
        this.paySumByDate = paySumByDate;
    }

    public boolean isDeferAvailable() {
        return isDeferAvailable;
    }

    public void setDeferAvailable(boolean deferAvailable) {
        isDeferAvailable = deferAvailable;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public boolean isReceiveNotifications() {
        return isReceiveNotifications;
    }

    public void setIsReceiveNotifications(boolean receiveNotifications) {
        isReceiveNotifications = receiveNotifications;
    }

    public long getPaymentDelayBegin() {
        return paymentDelayBegin;
    }

    public void setPaymentDelayBegin(long paymentDelayBegin) {
        this.paymentDelayBegin = paymentDelayBegin;
    }

    public long getPaymentDelayEnd() {
        return paymentDelayEnd;
    }

    public void setPaymentDelayEnd(long paymentDelayEnd) {
        this.paymentDelayEnd = paymentDelayEnd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Marking the value as set is what lets an explicit false take effect: on a new object
     * getAutoPayment returns true, and after setAutoPayment(false) it returns false.
     */
    public void setAutoPayment(boolean autoPayment) {
        this.autoPayment = autoPayment;
        autoPaymentIsSetted = true;
    }

    // Пока значение не задано явно, автоплатёж считается включённым
    public boolean getAutoPayment() {
        return autoPaymentIsSetted
                ? autoPayment
                : true;
    }

    /**
     * Missing keys read as true, so the prompt is shown until onShowFrameBindSocial stores false
     * for this account.
     */
    public boolean isShowFrameBindSocial() {
        return App.getStorage().getBoolean(getTagShowBindSocial(), true);
    }

    /**
     * Writes false only under this account's key, so the prompt stays enabled for other accounts.
     */
    public void onShowFrameBindSocial() {
        App.getStorage()
           .put(getTagShowBindSocial(), false)
           .apply();
    }

    /**
     * Removing the key, rather than writing true, returns isShowFrameBindSocial to its default of
     * true.
     */
    public void resetFrameBindSocial() {
        App.getStorage()
           .remove(getTagShowBindSocial())
           .apply();
    }

    /**
     * Uses the current idAbon, so it should be set before any of the three methods above are
     * called; for idAbon 42 the key is TAG_SHOW_BIND_SOCIAL_42, and an unset id of 0 gives
     * TAG_SHOW_BIND_SOCIAL_0.
     */
    private final String getTagShowBindSocial() {
        return TAG_SHOW_BIND_SOCIAL + idAbon;
    }
}
