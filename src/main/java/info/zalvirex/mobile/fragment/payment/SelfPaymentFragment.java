package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.framework.Log;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class SelfPaymentFragment {

    private static final String TAG = "SelfPaymentFragment";

    private PaymentWebFragment.OnPaymentListener paymentListener;

    /**
     * A null listener clears the stored one. Only a non-null listener is logged.
     */
    public void registerPaymentListener(PaymentWebFragment.OnPaymentListener listener) {
        if (listener != null) {
            Log.d(TAG, "Payment listener has been registered");
        }
        paymentListener = listener;
    }
}
