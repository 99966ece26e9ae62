/*
 * Declares payment history, payment-page URLs, payment status checks and emailing the last
 * payment, all answered through RxJava Subscribers.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import info.zalvirex.mobile.refactor.model.Pay
import rx.Subscriber

interface IPayDomain {

    fun getListUserPays(subscriber: Subscriber<List<Pay>>, page: Int, userId: Int = 0)



    /**
     * userIdReceiver is nullable and defaults to null, so callers may leave it out.
     */
    fun getPaymentPageUrl(subscriber: Subscriber<String>, money: Float, userIdReceiver: Int? = null)

    fun getPaymentPageUrlJkh(subscriber: Subscriber<PaymentUrlResponse>, phone: String, email: String, money: Float)


    fun checkStatusPay(subscriber: Subscriber<PaymentStatusResponse>, phone: String, orderId: String)



    fun sendEmailForLastPayment(subscriber: Subscriber<Void>, phone: String, email: String)
}
