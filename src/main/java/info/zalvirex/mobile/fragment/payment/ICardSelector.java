package info.zalvirex.mobile.fragment.payment;

import info.zalvirex.mobile.fragment.payment.models.Card;

/**
 * Выбор карты из списка карт пользователя
 */
public interface ICardSelector {

    /**
     * Обработчик выбора карты
     */
    interface evSelector {
        /**
         * Пользователь выбрал карту
         * @param card выбранная карта
         */
        void onSelected(Card card);
    }
}
