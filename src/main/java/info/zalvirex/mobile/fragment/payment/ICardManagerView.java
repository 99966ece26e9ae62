package info.zalvirex.mobile.fragment.payment;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;

import java.util.List;

/**
 * View of the card manager: bound cards and the payments of the selected card.
 */
public interface ICardManagerView {
    void addCards(List<Card> cards);

    void addPayments(List<PaymentItem> paymentItems);

    void updatePayments(@Nullable List<PaymentItem> paymentItems);

    /**
     * @return bindingId выбранной карты
     */
    @Nullable
    String getCurrentCardId();

    void showPbCards(boolean show);

    void showPbPayments(boolean show);

    /**
     * Нажато удаление карты
     * @param bindingId идентификатор карты
     */
    void onDeleteClicked(int bindingId);

    void onCardDeleted();

    void showSubmitDeletedDialog();
}
