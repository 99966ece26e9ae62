/*
 * Unwraps the news list from a REST response and throws IllegalStateException when it is null, so
 * the stream errors.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.AvdNewsList
import info.zalvirex.mobile.data.model.rest.BaseResponse
import rx.functions.Func1

object NewsResponseMapper : Func1<BaseResponse<AvdNewsList>, AvdNewsList> {

    override fun call(response: BaseResponse<AvdNewsList>) = response.response ?: throw IllegalStateException()

}
