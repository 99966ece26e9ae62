/*
 * Loads towns, then streets for a town, then houses for a street through MiscInteractor. Each
 * interactor callback is turned into onSuccess or onError on the caller's ALoadEvent, and onStop
 * ends the interactor's work by calling unsubscribe.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.framework.Utils
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.mvp.domain.models.data.House
import info.zalvirex.mobile.mvp.domain.models.data.Street
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class AddressSelectPresenter @Inject constructor(
    private val interactor: MiscInteractor
) : APresenter<StreetSelectFragment, Any>()
{
    override fun onStop() {
        interactor.unsubscribe()
    }

    fun loadTowns(call: Utils.ALoadEvent<List<Town>>) {
        // The throwable alone picks the branch, so onError receives no detail of the failure and
        // the list is used only when no error came back.
        interactor.loadTowns(SubRX { obj: List<Town>, e: Throwable? ->
            if (e != null) {
                call.onError()
            } else {
                call.onSuccess(obj)
            }
        })
    }

    fun loadStreets(townId: Int, call: Utils.ALoadEvent<List<Street>>) {
        // The id follows the callback, matching the argument order of the interactor's load
        // methods. The same holds for streetId below.
        interactor.loadStreetsByTownId(SubRX { obj: List<Street>, e: Throwable? ->
            if (e != null) {
                call.onError()
            } else {
                call.onSuccess(obj)
            }
        }, townId)
    }

    fun loadHouses(streetId: Int, call: Utils.ALoadEvent<List<House>>) {
        interactor.loadHousesByStreetId(SubRX { obj: List<House>, e: Throwable? ->
            if (e != null) {
                call.onError()
            } else {
                call.onSuccess(obj)
            }
        }, streetId)
    }


}
