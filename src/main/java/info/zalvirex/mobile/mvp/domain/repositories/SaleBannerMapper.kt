/*
 * Maps a numeric response to true only when it equals 1, and a null response to false.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponse
import rx.functions.Func1

object SaleBannerMapper : Func1<BaseResponse<Int>, Boolean> {
    override fun call(response: BaseResponse<Int>) = response.response?.equals(1) ?: false
}
