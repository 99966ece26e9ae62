/*
 * Declares loading towns, streets by town id and houses by street id, plus an AutoDetectAddress
 * lookup, each result handed to the given RxJava Subscriber.
 */
package info.zalvirex.mobile.refactor

import info.zalvirex.mobile.mvp.domain.models.data.House
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress
import rx.Subscriber

interface IAddressDomain {

    fun loadTowns(subscriber: Subscriber<List<Town>>)

    fun loadStreetsByTownId(subscriber: Subscriber<List<Street>>, townId: Int)

    fun loadHousesByStreetId(subscriber: Subscriber<List<House>>, streetId: Int)


    fun getAddressByIp(subscriber: Subscriber<AutoDetectAddress>)
}
