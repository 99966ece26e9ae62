/*
 * Contract for converting payment REST models into their app models, one at a time or as lists. It
 * covers cards, auto-payment results, payment results and payment items.
 */
package info.zalvirex.mobile.mappers;

import info.zalvirex.mobile.fragment.payment.models.AutoPaymentResult;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.fragment.payment.models.rest.AutoPaymentResultRest;
import info.zalvirex.mobile.fragment.payment.models.rest.CardRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentItemRest;
import info.zalvirex.mobile.fragment.payment.models.rest.PaymentResultRest;

import java.util.List;

public interface IPaymentMapper {
    Card toBase(CardRest cardRestRest);

    /**
     * Converts a whole card list; the implementation returns null for a null list.
     */
    List<Card> toBaseListCard(List<CardRest> list);

    AutoPaymentResult toBase(AutoPaymentResultRest autoPaymentResultRest);

    PaymentResult toBase(PaymentResultRest paymentResultRest);

    PaymentItem toBase(PaymentItemRest paymentItemRest);

    /**
     * Converts a list of payment items element by element into a new list.
     */
    List<PaymentItem> toBaseListAutoPayment(List<PaymentItemRest> list);
}
