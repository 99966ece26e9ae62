/*
 * Declares lookups of a Payment and of a User by an integer contract number, each delivered to an
 * RxJava Subscriber.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.data.model.dto.Payment
import info.zalvirex.mobile.data.model.dto.User
import rx.Subscriber

interface IPaymentDomain {

    fun getPaymentByContractNum(subscriber: Subscriber<Payment>, contractNumber: Int)

    fun getUserByContractNum(subscriber: Subscriber<User>, contractNumber: Int)

}
