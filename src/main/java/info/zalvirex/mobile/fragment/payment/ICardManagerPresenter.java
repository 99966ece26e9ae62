package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.viper.IPresenter;

/**
 * Presenter of the card manager, routed through PaymentActivity.
 */
public interface ICardManagerPresenter extends IPresenter<ICardManagerView, PaymentActivity> {
    /**
     * Загрузить следующую страницу платежей выбранной карты
     */
    void onScrollDown();

    void showAllPaymentsForCard();

    void showPaymentsFromAllCards();

    /**
     * Выбрана другая карта
     */
    void onCardChanged();

    /**
     * Запрошено удаление карты, нужно подтверждение
     * @param idCurrencard bindingId карты
     */
    void onDeleteClicked(int idCurrencard);

    /**
     * Удаление подтверждено
     */
    void submitedDeleteCard();

    /**
     * Удаление отменено
     */
    void canceledDeleteCard();
}
