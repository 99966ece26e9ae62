package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter of the "pay for myself" screen, routed through PaymentActivity.
 */
public interface ISelfPaymentPresenter extends IPresenter<ISelfPaymentView, PaymentActivity> {
    /**
     * Показать публичную оферту автоплатежа
     */
    void showOfferAgreement();

    @Deprecated
    void setAutoPayment(boolean active);

    /**
     * Нажата кнопка оплаты
     */
    void startPaymentAction();

    /**
     * Перейти к управлению картами
     */
    void goToCardManager();

    /**
     * Показать список карт для выбора
     */
    void showCardSelector();

    /**
     * Нажата кнопка истории платежей
     */
    void btnHistoryPaymentsClicked();
}
