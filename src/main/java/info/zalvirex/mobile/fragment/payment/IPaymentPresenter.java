package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.viper.AViperActivity;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter of the payment screen, routed through the hosting activity.
 */
public interface IPaymentPresenter extends IPresenter<IPaymentView, AViperActivity> {
    /**
     * Загрузить страницу платежей пользователя
     * @param amount номер страницы
     */
    void getListAbonPays(int amount);
}
