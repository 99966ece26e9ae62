package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter for a UserCardItemView row, routed through CardManagerFragment; none of the methods
 * carries a card argument.
 */
public interface IUserCardPresenter extends IPresenter<UserCardItemView, CardManagerFragment> {
    /**
     * Произошла смена статуса автоматических платежей данной карты с помощью кнопки включения/выключения
     */
    void onChangeAutoPaymentStatus();

    /**
     * Нажатие на кнопку удаления карты
     */
    void onDeleteClicked();

    /**
     * Показать окно с публичной офертой
     */
    void showOfferAgreement();
}
