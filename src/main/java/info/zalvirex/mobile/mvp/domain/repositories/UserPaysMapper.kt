/*
 * Returns the pay list from an array response as is. Unlike the message and service mappers, a
 * null list stays null.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.refactor.model.Pay

import rx.functions.Func1

internal object UserPaysMapper : Func1<BaseResponseArray<Pay>, MutableList<Pay>?> {
    override fun call(baseResponse: BaseResponseArray<Pay>): MutableList<Pay>? {
        val res = baseResponse.response
        return res
    }

}
