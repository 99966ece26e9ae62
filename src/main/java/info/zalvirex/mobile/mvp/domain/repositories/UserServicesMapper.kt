/*
 * Extracts the service list from an array response. A null payload is replaced with a new empty
 * ArrayList, so callers always receive a list, possibly empty.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.refactor.model.Service

import java.util.ArrayList

import rx.functions.Func1

internal object UserServicesMapper: Func1<BaseResponseArray<Service>, List<Service>> {
        override fun call(baseResponse: BaseResponseArray<Service>): List<Service> {
            val res = baseResponse.response ?: ArrayList()
            return res
        }

}
