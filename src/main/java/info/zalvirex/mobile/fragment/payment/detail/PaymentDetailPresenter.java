/*
 * Loads payments for the detail fragment through the payment interactor. The first start triggers
 * one load, and each onScrollDown requests another batch that setData appends. onStop calls
 * interactor.unsubscribe on every stop.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.viper.APresenter;

import java.util.List;

public class PaymentDetailPresenter extends
        APresenter<PaymentDetailFragment, PaymentActivity>
        implements IPaymentDetailPresenter {

    private PaymentInteractor interactor;
    private boolean isFirstInit = true;

    public PaymentDetailPresenter(PaymentInteractor interact) {
        interactor = interact;
    }

    @Override
    public void onStart() {
        PaymentDetailFragment view = getView();
        // Runs before the first-start guard, so the title is reset on every start.
        view.setToolbarTitle(view.getContext().getString(R.string.payments_detail));

        if (!isFirstInit) return;
        isFirstInit = false;

        // Only the first start loads; later starts keep the items already shown.
        onScrollDown();

    }

    @Override
    public void onStop() {
        interactor.unsubscribe();
    }

    @Override
    public void onScrollDown() {
        SubRX<List<PaymentItem>> subRX = new SubRX<>(new SubRX.IFinally<List<PaymentItem>>() {
            @Override
            public void onFinally(List<PaymentItem> paymentItems, Throwable throwable) {
                if (throwable != null) {
                    // Errors are only printed and the list stays as it is.
                    throwable.printStackTrace();
                } else {
                    PaymentDetailFragment view = getView();
                    view.setData(paymentItems);
                }
            }
        });
        interactor.getListPayment(subRX);
    }
}
