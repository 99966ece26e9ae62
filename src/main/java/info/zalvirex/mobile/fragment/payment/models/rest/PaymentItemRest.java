/*
 * Gson-mapped payment row; each field takes its JSON key from its SerializedName annotation and is
 * read only through a getter.
 */
package info.zalvirex.mobile.fragment.payment.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One row of payments / list_autopay.
 */
public class PaymentItemRest {
    @SerializedName("ID_PAY")
    private int payId;
    /**
     * Turning the DT value into a Date depends on how the Gson instance reading this row handles
     * dates.
     */
    @SerializedName("DT")
    private Date data;
    @SerializedName("MONEY")
    private float money;
    @SerializedName("CARD_PAN")
    private String maskedCardId;
    @SerializedName("IS_AUTOPAY")
    private boolean isAutoPayment;

    public int getPayId() {
        return payId;
    }

    public Date getData() {
        return data;
    }

    public float getMoney() {
        return money;
    }

    public String getMaskedCardId() {
        return maskedCardId;
    }

    public boolean isAutoPayment() {
        return isAutoPayment;
    }
}
