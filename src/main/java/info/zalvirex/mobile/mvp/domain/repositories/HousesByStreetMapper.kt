/*
 * Unwraps the house array from a REST response and returns it sorted by number with
 * HouseNumberComparator.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import info.zalvirex.mobile.mvp.domain.models.data.House
import rx.functions.Func1

object HousesByStreetMapper : Func1<BaseResponseArray<House>, List<House>?> {

    override fun call(array: BaseResponseArray<House>): List<House>? {
        // A null response stays null, and sortedWith builds a new list without reordering the
        // response.
        return array.response?.sortedWith(HouseNumberComparator)
    }

}
