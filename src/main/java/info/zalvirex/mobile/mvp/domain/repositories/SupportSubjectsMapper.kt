/*
 * Unwraps support subjects from a REST response and substitutes a new empty list when the response
 * holds none.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.refactor.model.Subject
import rx.functions.Func1

object SupportSubjectsMapper : Func1<BaseResponseArray<Subject>, List<Subject>> {
    override fun call(array: BaseResponseArray<Subject>): List<Subject> = array.response ?: ArrayList()
}
