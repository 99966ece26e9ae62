/*
 * Declares loading map points for a town and a directions request between two LatLng points, both
 * answered through RxJava Subscribers.
 */
package info.zalvirex.mobile.refactor

import com.google.android.gms.maps.model.LatLng
import info.zalvirex.mobile.data.model.dto.MapPoint
import rx.Subscriber

interface IMapDomain {

    fun loadMapPoints(subscriber: Subscriber<List<MapPoint>>, townId: Int)


    fun sendDirections(subscriber: Subscriber<String>, start: LatLng, end: LatLng)

}
