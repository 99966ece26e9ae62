package info.zalvirex.mobile.fragment.payment.models;

/**
 * Outcome of a payment request. url is the payment page to open; an empty url means no web step
 * is needed.
 */
public class PaymentResult {
    private int result;
    private String message;
    private int payId;
    private String url;

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
