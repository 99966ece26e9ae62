/*
 * Plain data holder for one payment transaction as shown in a payment list: its id, date,
 * subscriber id, client name, amount, masked card number, and whether it was an automatic payment.
 */
package info.zalvirex.mobile.fragment.payment.models;

import java.util.Date;

public class PaymentItem {
    private int payId;
    private Date date;
    private int abonId;
    private String clientName;
    /**
     * This field is public, so the amount can be read or written directly as well as through
     * getMoney and setMoney.
     */
    public float money;
    private String maskedCardId;
    /**
     * Defaults to true, so an item whose flag is never set counts as an automatic payment.
     */
    private boolean isAutoPayment = true;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAbonId() {
        return abonId;
    }

    public void setAbonId(int abonId) {
        this.abonId = abonId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getMaskedCardId() {
        return maskedCardId;
    }

    public void setMaskedCardId(String maskedCardId) {
        this.maskedCardId = maskedCardId;
    }

    public boolean isAutoPayment() {
        return isAutoPayment;
    }

    public void setAutoPayment(boolean autoPayment) {
        isAutoPayment = autoPayment;
    }
}
