/*
 * Declares the phone-based login and verification requests, each answered through an RxJava
 * Subscriber, except getCountUsers.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.data.model.dto.User
import rx.Subscriber

interface IAuthDomain {

    /**
     * Returns its value directly instead of through a Subscriber, unlike every other method here.
     */
    fun getCountUsers(): Int


    fun getListPhonesByStat(subscriber: Subscriber<PhoneResponse>, login: String, password: String)

    fun checkPhoneAuthAvailable(subscriber: Subscriber<Int>, authPhone: String)

    fun authCallInit(subscriber: Subscriber<Int>, phone: String)

    fun confirmAuthCall(subscriber: Subscriber<User>, userId: Int, authPhone: String, verifyPhone: String)


    fun getListPhonesByAddress(subscriber: Subscriber<PhoneResponse>, streetId: Int, house: String, flat: String)

    /**
     * authPhone defaults to null; implementations inherit that default and cannot declare their
     * own.
     */
    fun verifyPhone(subscriber: Subscriber<Int>, userId: Int, userPhone: String, authPhone: String? = null)

    fun verifyPhoneCode(subscriber: Subscriber<User>, userId: Int, authPhone: String, code: String)


    fun checkPhoneByUserId(subscriber: Subscriber<Int>, userId: Int, userPhone: String)
}
