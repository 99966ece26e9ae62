/*
 * Gson-mapped reply holding a code and a message, read only through getters; a missing code field
 * leaves 0, which is not success.
 */
package info.zalvirex.mobile.fragment.payment.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of set_binding_status: code 1 is success.
 */
public class AutoPaymentResultRest {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
