/*
 * Unwraps the integer payload of a single-value response for use in an Rx map step.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object AuthCallInitMapper : Func1<BaseResponse<Int>, Int?> {
    override fun call(response: BaseResponse<Int>): Int? {
        val authId = response.response
        return authId
    }
}
