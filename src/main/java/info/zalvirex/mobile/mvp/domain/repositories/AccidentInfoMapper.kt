/*
 * Turns an array response into its first Crash, after stamping every returned Crash with the user
 * id. It yields null for a null or empty list.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.refactor.model.Crash

import rx.functions.Func1

internal class AccidentInfoMapper(private val userId: Int) : Func1<BaseResponseArray<Crash>, Crash?> {
    override fun call(baseResponse: BaseResponseArray<Crash>): Crash? {
        return baseResponse.response
                ?.onEach { it.abonId = userId }
                ?.getOrNull(0)
    }
}
