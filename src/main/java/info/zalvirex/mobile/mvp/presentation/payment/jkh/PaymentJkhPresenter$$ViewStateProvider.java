package info.zalvirex.mobile.mvp.presentation.payment.jkh;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the IPaymentView$$State that records and forwards PaymentJkhPresenter's view calls.
 */
public class PaymentJkhPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new IPaymentView$$State();
    }
}
