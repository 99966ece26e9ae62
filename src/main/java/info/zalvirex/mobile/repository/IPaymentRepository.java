/*
 * Contract for payment operations: each one pushes its result or a failure into the given
 * Subscriber instead of returning it.
 */
package info.zalvirex.mobile.repository;

import info.zalvirex.mobile.data.model.rest.StatusResponse;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;

import java.util.List;

import rx.Subscriber;

public interface IPaymentRepository {

    void getSelfPaymentVersion(Subscriber<Boolean> subscriber);
    /**
     * In PaymentRepository, a bindingCardId of -1 or lower pays without a saved card.
     */
    void doSelfPayment(Subscriber<PaymentResult> subscriber, float money, int bindingCardId, boolean autoPaymentStatus);
    void doPaymentForAnother(Subscriber<PaymentResult> subscriber, final float money, final int abonentId, final int bindingCardId);
    void deleteCard(Subscriber<StatusResponse> subscriber, int autoPaymentId);
    void getListPayment(Subscriber<List<PaymentItem>> subscriber);
}
