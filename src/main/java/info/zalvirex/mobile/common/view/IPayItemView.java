package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.fragment.payment.models.PaymentItem;

/**
 * View side of a payment row; the presenter reads the payment from it and opens the email dialog.
 */
public interface IPayItemView {
    /**
     * Текущий платеж на экране
     * @return Элемент из списка платежей
     */
    PaymentItem getPaymentItem();

    /**
     * Показать диалог ввода почтового адреса
     * @param email Адрес почты для автозаполнения
     * @param needVerifyEmail Флаг, передаваемый диалогу
     */
    void showEmailDialog(String email, boolean needVerifyEmail);
}
