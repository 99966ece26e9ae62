package info.zalvirex.mobile.fragment.payment.models;

/**
 * Outcome of switching auto payment on a card; code 1 means success.
 */
public class AutoPaymentResult {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
