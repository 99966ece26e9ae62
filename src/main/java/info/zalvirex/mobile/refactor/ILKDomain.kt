/*
 * Declares user-account requests for banners, deferred payment, unlocking and service lists; Void
 * subscribers carry no value, so only completion or error signals the outcome.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.refactor.model.Service
import rx.Subscriber

interface ILKDomain {

    fun isShowSaleBanner(subscriber: Subscriber<Boolean>, userId: Int, type: Int)

    fun setDeferPay(subscriber: Subscriber<Void>)

    fun hideSalesBanner(subscriber: Subscriber<Void>, userId: Int)


    fun unlockUserById(subscriber: Subscriber<Void>, userId: Int)


    fun getServicesOfUser(subscriber: Subscriber<List<Service>>, userId: Int)

}
