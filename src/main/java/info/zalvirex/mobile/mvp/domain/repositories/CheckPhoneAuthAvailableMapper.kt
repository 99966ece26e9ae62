/*
 * Rx map function that returns the integer payload of a single-value response unchanged.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object CheckPhoneAuthAvailableMapper : Func1<BaseResponse<Int>, Int?> {
    override fun call(response: BaseResponse<Int>): Int? {
        val res = response.response
        return res
    }
}
