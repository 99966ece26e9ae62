/*
 * Unwraps support services from a REST response and tags each with the user id given to the
 * constructor.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.refactor.model.SupportService
import rx.functions.Func1

class ScheduledServicesMapper(private val userId: Int) : Func1<BaseResponseArray<SupportService>, List<SupportService>?> {
    override fun call(array: BaseResponseArray<SupportService>): List<SupportService>? {
        val response = array.response
        // The items are changed in place, and the same list, or null, is returned.
        response?.let {
            it.forEach {
                it.abonId = userId
            }
        }
        return response
    }
}
