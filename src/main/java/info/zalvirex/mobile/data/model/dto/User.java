/*
 * Holds one subscriber account: Gson fills it from server JSON, matching each annotated field to
 * its upper-case key and each other field to its own name, and Android passes it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order. The two deferral dates arrive as raw strings and are parsed into millisecond
 * values on first access; only the parsed values are parcelled. A per-account flag stored in
 * App.getStorage() records whether the social-binding frame should still be shown.
 */
package info.zalvirex.mobile.data.model.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.framework.Utils;

public class User implements Parcelable {

    /**
     * Also forms the storage key in getTagShowBindSocial, so set it before calling any of the
     * bind-social methods.
     */
    @SerializedName("ID_ABON")
    private int idAbon;
    private boolean isCurrent;
    @SerializedName("GENERAL_ACCOUNT")
    private boolean isGeneralAccount;
    private String authPhone;
    @SerializedName("CLIENT_NAME")
    private String clientName;
    @SerializedName("ID_TOWN")
    private int idTown;
    @SerializedName("TOWN_NAME")
    private String townName;
    @SerializedName("ID_STREET")
    private int idStreet;
    @SerializedName("STREET_NAME")
    private String streetName;
    @SerializedName("ID_HOUSE")
    private int idHouse;
    @SerializedName("HOUSE_NUM")
    private String houseNum;
    @SerializedName("FLAT")
    private String flat;
    @SerializedName("DOG_NUM")
    private int dogNum;
    @SerializedName("BALANCE")
    private float balance;
    @SerializedName("RECOMMENDED_PAY")
    private float recommendedPay;
    @SerializedName("PAY_SUM_BY_DATE")
    private float paySumByDate;
    /**
     * Stored as the raw int the server sends; isDeferAvailable() turns it into a boolean.
     */
    @SerializedName("DEFER_AVAILABLE")
    private int isDeferAvailable;
    @SerializedName("IS_BLOCKED")
    private boolean isBlocked;
    /**
     * Both true defaults apply when the no-arg constructor runs, and stay unless the JSON or a
     * setter changes them; the Parcel constructor always overwrites them.
     */
    private boolean isComplete = true;
    private String shortName;
    @SerializedName("SUPPORT_PHONE")
    private String supportPhone;
    private boolean isReceiveNotifications = true;
    // Raw date strings from the server, parsed lazily into paymentDelayBegin / paymentDelayEnd
    @SerializedName("DT_DEFER_BEGIN")
    private String _paymentDelayBegin;
    @SerializedName("DT_DEFER_END")
    private String _paymentDelayEnd;
    /**
     * A null value means the raw string has not been parsed yet; the setters fill these caches
     * directly, after which the raw strings are no longer read.
     */
    private Long paymentDelayBegin;
    private Long paymentDelayEnd;
    private String accessToken;
    private String refreshToken;
    private String email;

    public User() {
    }

    public int getIdAbon() {
        return idAbon;
    }

    public void setIdAbon(int idAbon) {
        this.idAbon = idAbon;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * Logs under tag "EAC" each time the account stops being current; setting true logs nothing.
     */
    public void setCurrent(boolean current) {
        isCurrent = current;
        if (!current) {
            Log.d("EAC", "FALSE");
        }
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

    public void setAuthPhone(String phone) {
        authPhone = phone;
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

    /**
     * Only exactly 1 counts as available, so a server value of 0, 2 or -1 all give false.
     */
    public boolean isDeferAvailable() {
        return isDeferAvailable == 1;
    }

    public void setDeferAvailable(boolean deferAvailable) {
        isDeferAvailable = deferAvailable ? 1 : 0;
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

    public void setIsReceiveNotifications(boolean isReceiveNotifications) {
        this.isReceiveNotifications = isReceiveNotifications;
    }

    /**
     * Parses _paymentDelayBegin through Utils.getDateMills on the first call only; later calls
     * return the cached value even if the raw string changes.
     */
    public long getPaymentDelayBegin() {
        if (paymentDelayBegin == null) paymentDelayBegin = Utils.getDateMills(_paymentDelayBegin);
        return paymentDelayBegin;
    }

    public void setPaymentDelayBegin(long paymentDelayBegin) {
        this.paymentDelayBegin = paymentDelayBegin;
    }

    public long getPaymentDelayEnd() {
        if (paymentDelayEnd == null) paymentDelayEnd = Utils.getDateMills(_paymentDelayEnd);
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

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method but not the other shifts every later read.
     */
    protected User(Parcel in) {
        idAbon = in.readInt();
        // Booleans travel as one byte, written as 1 or 0; any non-zero byte reads back as true.
        isCurrent = in.readByte() != 0x00;
        isGeneralAccount = in.readByte() != 0x00;
        authPhone = in.readString();
        clientName = in.readString();
        idTown = in.readInt();
        townName = in.readString();
        idStreet = in.readInt();
        streetName = in.readString();
        idHouse = in.readInt();
        houseNum = in.readString();
        flat = in.readString();
        dogNum = in.readInt();
        balance = in.readFloat();
        recommendedPay = in.readFloat();
        paySumByDate = in.readFloat();
        isDeferAvailable = in.readInt();
        isBlocked = in.readByte() != 0x00;
        isComplete = in.readByte() != 0x00;
        shortName = in.readString();
        supportPhone = in.readString();
        isReceiveNotifications = in.readByte() != 0x00;
        // Only the parsed millisecond values are restored, so these caches are non-null afterwards
        // and the getters never reach the raw strings, which are not parcelled.
        paymentDelayBegin = in.readLong();
        paymentDelayEnd = in.readLong();
        accessToken = in.readString();
        refreshToken = in.readString();
        email = in.readString();
    }

    @Override
    public int describeContents() {
        // No flags are set, because nothing written contains special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(idAbon);
        parcel.writeByte((byte) (isCurrent ? 0x01 : 0x00));
        parcel.writeByte((byte) (isGeneralAccount ? 0x01 : 0x00));
        parcel.writeString(authPhone);
        parcel.writeString(clientName);
        parcel.writeInt(idTown);
        parcel.writeString(townName);
        parcel.writeInt(idStreet);
        parcel.writeString(streetName);
        parcel.writeInt(idHouse);
        parcel.writeString(houseNum);
        parcel.writeString(flat);
        parcel.writeInt(dogNum);
        parcel.writeFloat(balance);
        parcel.writeFloat(recommendedPay);
        parcel.writeFloat(paySumByDate);
        parcel.writeInt(isDeferAvailable);
        parcel.writeByte((byte) (isBlocked ? 0x01 : 0x00));
        parcel.writeByte((byte) (isComplete ? 0x01 : 0x00));
        parcel.writeString(shortName);
        parcel.writeString(supportPhone);
        parcel.writeByte((byte) (isReceiveNotifications ? 0x01 : 0x00));
        // Calls the getters rather than reading the fields so that a not-yet-parsed date is parsed
        // first and a plain long is written.
        parcel.writeLong(getPaymentDelayBegin());
        parcel.writeLong(getPaymentDelayEnd());
        parcel.writeString(accessToken);
        parcel.writeString(refreshToken);
        parcel.writeString(email);
    }

    /**
     * Returns true while no value is stored for this account, so the frame is shown until
     * onShowFrameBindSocial runs.
     */
    public boolean isShowFrameBindSocial() {
        return App.getStorage().getBoolean(getTagShowBindSocial(), true);
    }

    /**
     * Stores false under this account's key; apply() saves it in the background.
     */
    public void onShowFrameBindSocial() {
        App.getStorage().put(getTagShowBindSocial(), false).apply();
    }

    /**
     * Removes the key instead of writing true, so isShowFrameBindSocial falls back to its true
     * default.
     */
    public void resetFrameBindSocial() {
        App.getStorage().remove(getTagShowBindSocial()).apply();
    }

    /**
     * For example, idAbon 42 gives "TAG_SHOW_BIND_SOCIAL_42", so each account keeps its own flag.
     */
    private String getTagShowBindSocial() {
        return "TAG_SHOW_BIND_SOCIAL_" + idAbon;
    }
}
