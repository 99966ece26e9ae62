/*
 * A singleton Rx mapping function that extracts the response field of a BaseResponse<Int>, which
 * can be null.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

object VerifyPhoneMapper : Func1<BaseResponse<Int>, Int?> {
    override fun call(response: BaseResponse<Int>): Int? = response.response
}
