package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.model.Pay;
import info.zalvirex.mobile.viper.APresenter;
import info.zalvirex.mobile.viper.AViperActivity;

import java.util.List;

public class PaymentPresenter extends APresenter<IPaymentView, AViperActivity> implements IPaymentPresenter {

    private PaymentInteractor interactor;

    public PaymentPresenter(PaymentInteractor i) {
        interactor = i;
    }

    @Override
    public void onStart() {
        AViperActivity router = getRouter();
        IPaymentView view = getView();

        router.showProcessWaiting();
        interactor.getSelfPaymentVersion(new SubRX<>(new SubRX.IFinally<Boolean>() {
            @Override
            public void onFinally(Boolean v, Throwable e) {
                // An error or a null value both select the new self payment flow. Only an explicit
                // false selects the old one, e.g. (null, some error) gives true.
                boolean isNewSelfPayment = e != null || v == null ? true : v;
                // The waiting indicator is hidden here only for the old flow. For the new flow
                // this callback leaves it shown.
                if (!isNewSelfPayment) router.hideProcessWaiting();
                view.setNewSelfPayment(isNewSelfPayment);
            }
        }));
    }

    @Override
    public void onStop() {

    }


    @kotlin.Deprecated(message = "Этот метод может вообще не понадобится")
    @Override
    public void getListAbonPays(int amount) {
        User u = ProfileHelper.getCurrentUser();
        // Without a current user nothing is requested and no indicator is shown.
        if (u == null) return;

        AViperActivity router = getRouter();
        IPaymentView view = getView();

        router.showProcessWaiting();
        interactor.getListUserPays(new SubRX<>(new SubRX.IFinally<List<Pay>>() {
            @Override
            public void onFinally(List<Pay> v, Throwable e) {
                // The loaded list is not passed on. The callback only hides the indicator and
                // prints any error.
                router.hideProcessWaiting();
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }), amount, u.getIdAbon());
    }
}
