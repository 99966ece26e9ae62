/*
 * Declares paired accessors for a stored user record, one realmGet$ getter and one realmSet$
 * setter per field, covering identifiers, access and refresh tokens, balance and payment amounts,
 * address parts and status flags. The interface holds no state; whatever class implements it
 * decides how each value is read and written. Each setter takes the type its getter returns, so
 * changing a field's type means editing both lines of its pair.
 */
package io.realm;

/**
 * Each name is the realmGet$ or realmSet$ prefix followed by the field name, so renaming a field
 * means renaming both methods of its pair.
 */
public interface info_zalvirex_mobile_data_model_realm_UserRealmRealmProxyInterface {
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
    public int realmGet$idAbon();
    public void realmSet$idAbon(int value);
    public String realmGet$shortName();
    public void realmSet$shortName(String value);
    public String realmGet$supportPhone();
    public void realmSet$supportPhone(String value);
    /**
     * Both tokens are plain String values, and the interface puts no length or format rule on
     * them.
     */
    public String realmGet$accessToken();
    public void realmSet$accessToken(String value);
    public String realmGet$refreshToken();
    public void realmSet$refreshToken(String value);
    public float realmGet$balance();
    public void realmSet$balance(float value);
    public String realmGet$clientName();
    public void realmSet$clientName(String value);
    public float realmGet$recommendedPay();
    public void realmSet$recommendedPay(float value);
    public boolean realmGet$isBlocked();
    public void realmSet$isBlocked(boolean value);
    public boolean realmGet$isComplete();
    public void realmSet$isComplete(boolean value);
    /**
     * The delay range is two long values with no unit stated here, and nothing in the interface
     * keeps the begin value at or below the end value.
     */
    public long realmGet$paymentDelayBegin();
    public void realmSet$paymentDelayBegin(long value);
    public long realmGet$paymentDelayEnd();
    public void realmSet$paymentDelayEnd(long value);
    public String realmGet$townName();
    public void realmSet$townName(String value);
    public String realmGet$streetName();
    public void realmSet$streetName(String value);
    public int realmGet$idHouse();
    public void realmSet$idHouse(int value);
    public int realmGet$idStreet();
    public void realmSet$idStreet(int value);
    public int realmGet$idTown();
    public void realmSet$idTown(int value);
    public String realmGet$houseNum();
    public void realmSet$houseNum(String value);
    public String realmGet$flat();
    public void realmSet$flat(String value);
    public String realmGet$authPhone();
    public void realmSet$authPhone(String value);
    public boolean realmGet$isReceiveNotifications();
    public void realmSet$isReceiveNotifications(boolean value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public float realmGet$paySumByDate();
    public void realmSet$paySumByDate(float value);
    public boolean realmGet$isDeferAvailable();
    public void realmSet$isDeferAvailable(boolean value);
    public int realmGet$dogNum();
    public void realmSet$dogNum(int value);
    public boolean realmGet$isGeneralAccount();
    public void realmSet$isGeneralAccount(boolean value);
    /**
     * autoPayment and autoPaymentIsSetted are separate booleans with their own accessors, so
     * neither is derived from the other here and callers must read each one.
     */
    public boolean realmGet$autoPayment();
    public void realmSet$autoPayment(boolean value);
    public boolean realmGet$autoPaymentIsSetted();
    public void realmSet$autoPaymentIsSetted(boolean value);
}
