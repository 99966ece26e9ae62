/*
 * Unwraps the town list from a REST response as is, so a missing list arrives as null.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.mvp.domain.models.data.Town
import rx.functions.Func1

object TownsMapper : Func1<BaseResponseArray<Town>, List<Town>?> {

    override fun call(array: BaseResponseArray<Town>) = array.response
}
