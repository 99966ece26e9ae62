/*
 * Unwraps map points from a REST response, stamps each one with the town id given to the
 * constructor and marks it to be shown.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.MapPoint
import info.zalvirex.mobile.data.model.rest.BaseResponseArray
import rx.functions.Func1

class MapPointsMapper(private val townId: Int) : Func1<BaseResponseArray<MapPoint>, List<MapPoint>?> {

    override fun call(array: BaseResponseArray<MapPoint>): List<MapPoint>? {
        val response = array.response
        // The points are changed in place, so the returned list is the response list itself, and
        // null passes through.
        response?.let {
            it.forEach {
                it.townId = this.townId
                it.isNeedToShow = true
            }
        }
        return response
    }

}
