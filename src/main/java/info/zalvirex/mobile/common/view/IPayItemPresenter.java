package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter for one payment row, routed through PaymentActivity; a payId of -1 is rejected with a
 * toast.
 */
public interface IPayItemPresenter extends IPresenter<IPayItemView, PaymentActivity> {
    /**
     * Выполнить повторный платеж
     */
    void repeatPayment();

    /**
     * Заргузить чек соответствуещего платежа
     * @param payId Идентификатор платежа
     */
    void downloadCheckClicked(int payId);

    /**
     * Отправить чек платежа по email
     * @param payId Идентификатор платежа
     */
    void emailClicked(int payId);

    /**
     * Случился ввод адреса почты через диалог
     * @param email Адрес почты
     * @param needSaveEmail Нужно ли сохранить новый адрес? Если да то сохранится в профиле
     */
    void sendCheckToEmail(String email, boolean needSaveEmail);
}
