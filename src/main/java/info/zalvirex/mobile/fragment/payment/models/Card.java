/*
 * Mutable bean for one bound card: setters fill it and getters read it back, except userId, which
 * has a setter but no getter.
 */
package info.zalvirex.mobile.fragment.payment.models;

import java.util.Date;

/**
 * A bound bank card. bindingId -1 stands for "pay with a new card".
 */
public class Card {
    private int userId;
    /**
     * Left unset, this stays 0, not the -1 that marks the new-card entry.
     */
    private int bindingId;
    private String maskedCardNumber;
    /**
     * Null until setExpiration is called.
     */
    private Date expiration;
    /**
     * False until setAutoPaymentStatus is called, so a new card starts without auto payment.
     */
    private boolean isAutoPaymentStatus;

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
        return isAutoPaymentStatus;
    }

    public void setAutoPaymentStatus(boolean autoPaymentStatus) {
        isAutoPaymentStatus = autoPaymentStatus;
    }
}
