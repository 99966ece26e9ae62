/*
 * Gson-mapped reply to a payment request: each field takes its JSON key from SerializedName and is
 * read only through getters, with id_pay landing in payId.
 */
package info.zalvirex.mobile.fragment.payment.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of *rbs_pay / repeat_rbs_pay: result 1 is success, otherwise message says why.
 */
public class PaymentResultRest {
    @SerializedName("result")
    private int result;
    @SerializedName("message")
    private String message;
    @SerializedName("id_pay")
    private int payId;
    /**
     * When the JSON has no url, this stays null rather than empty.
     */
    @SerializedName("url")
    private String url;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getPayId() {
        return payId;
    }

    public String getUrl() {
        return url;
    }
}
