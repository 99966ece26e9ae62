/*
 * Rx map function that returns the SessionData payload of a single-value response as is, without
 * adjusting it.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.data.model.rest.BaseResponse

import rx.functions.Func1

internal object SessionStateByProblemIdMapper : Func1<BaseResponse<SessionData>, SessionData?> {
    override fun call(response: BaseResponse<SessionData>): SessionData? {
        val res = response.response
        return res
    }
}
