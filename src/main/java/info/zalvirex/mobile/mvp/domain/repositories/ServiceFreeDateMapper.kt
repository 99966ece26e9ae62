/*
 * Collects the date strings of free service dates from a REST response into a new list.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.ServiceFreeDate
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import rx.functions.Func1

object ServiceFreeDateMapper : Func1<BaseResponseArray<ServiceFreeDate>, List<String>> {
    override fun call(array: BaseResponseArray<ServiceFreeDate>): MutableList<String> {
        val list = mutableListOf<String>()
        array.response?.forEach {
            // Entries with a null date are skipped, and a null response gives an empty list.
            it.date?.let { list.add(it) }
        }
        return list
    }
}
