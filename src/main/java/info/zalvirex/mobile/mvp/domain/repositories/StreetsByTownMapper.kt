/*
 * Unwraps the street list from a REST response unchanged, passing null through when the response
 * holds none.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.mvp.domain.models.data.Street
import rx.functions.Func1

object StreetsByTownMapper : Func1<BaseResponseArray<Street>, List<Street>?> {

    override fun call(array: BaseResponseArray<Street>) = array.response

}
