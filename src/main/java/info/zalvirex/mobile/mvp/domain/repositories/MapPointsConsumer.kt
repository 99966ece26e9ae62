/*
 * Rx action that accepts a list of map points and does nothing with it.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.data.model.dto.MapPoint
import rx.functions.Action1

object MapPointsConsumer : Action1<List<MapPoint>?> {
    override fun call(list: List<MapPoint>?) {}
}
