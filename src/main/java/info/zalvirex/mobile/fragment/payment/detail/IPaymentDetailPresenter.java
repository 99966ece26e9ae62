/*
 * Presenter contract for the payment detail list, adding onScrollDown to request another batch.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.viper.IPresenter;

public interface IPaymentDetailPresenter extends IPresenter<PaymentDetailFragment, PaymentActivity> {
    void onScrollDown();
}
