/*
 * Gson mapping of a saved card as the server sends it, with each JSON key given by @SerializedName
 * and STATUS exposed as a boolean auto-payment flag.
 */
package info.zalvirex.mobile.fragment.payment.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CardRest {
    @SerializedName("ID_ABON")
    private int userId;
    @SerializedName("ID_BINDING")
    private int bindingId;
    @SerializedName("CARD_PAN")
    private String maskedCardNumber;
    @SerializedName("CARD_EXPIRATION")
    private Date expiration;
    /**
     * Kept as the raw integer from the server; only the value 1 reads as enabled, so 0, 2 or any
     * other value reads as disabled.
     */
    @SerializedName("STATUS")
    private int isAutoPaymentStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBindingId() {
        return bindingId;
    }

    public void setBindingId(int bindingId) {
        this.bindingId = bindingId;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public boolean isAutoPaymentStatus() {
        return isAutoPaymentStatus == 1;
    }

    public void setAutoPaymentStatus(boolean autoPaymentStatus) {
        // Writes 1 for true and 0 for false, so a later isAutoPaymentStatus call returns the same
        // flag.
        isAutoPaymentStatus = autoPaymentStatus ? 1 : 0;
    }
}
