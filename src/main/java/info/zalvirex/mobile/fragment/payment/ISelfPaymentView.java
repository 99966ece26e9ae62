/*
 * Contract through which the self-payment presenter reads and drives its screen: the payment sum,
 * the selected card, the card picker, and the auto payment switch with its text.
 */
package info.zalvirex.mobile.fragment.payment;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.fragment.payment.models.Card;

import java.util.List;

/**
 * View of the "pay for myself" screen: sum, chosen card and auto payment switch.
 */
public interface ISelfPaymentView {
    /**
     * Declared to throw NumberFormatException, so an implementation may parse the id as a number,
     * and callers must be ready for a non-numeric id.
     */
    void setCurrentCurdID(String id) throws NumberFormatException;

    void setPaymentValue(float value, boolean isSystemChange);

    float getPaymentValue();

    boolean isAutoPaymentActive();

    void setAutoPayment(boolean isAutoPayment);

    void setOnPaymentListener(PaymentWebFragment.OnPaymentListener el);

    boolean isAnotherCard();

    PaymentWebFragment.OnPaymentListener getOnPaymentListener();

    @Deprecated
    void showAutoPaymentHint(boolean needShow);

    void setCard(@Nullable Card newCard);

    Card getCard();

    /**
     * The picker reports the chosen card through the given evSelector callback; hideCardSelector
     * closes it.
     */
    void showCardSelector(List<Card> lsCards, ICardSelector.evSelector el);

    void hideCardSelector();

    void setAutoPaymentIsActive(boolean isActive);

    void setTextAutoPayment(String sts);

    void showCountCards(int count);
}
