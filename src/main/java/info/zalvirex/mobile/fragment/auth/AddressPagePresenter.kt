/*
 * Gives the address page an address found from the device's IP and the list of towns. Each method
 * makes one MiscInteractor request and passes the result to the view. Any failure shows the error
 * dialog instead, and onStop unsubscribes the interactor.
 */
package info.zalvirex.mobile.fragment.auth

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.mvp.domain.models.data.Town
import info.zalvirex.mobile.mvp.domain.models.rest.AutoDetectAddress
import info.zalvirex.mobile.viper.APresenter

import javax.inject.Inject

class AddressPagePresenter @Inject constructor(private val interactor: MiscInteractor) : APresenter<AddressPageFragment, Any>() {

    override fun onStop() {
        interactor.unsubscribe()
    }

    fun getAddressByIp() {
        val subGetAddressByIp = SubRX(object : SubRX.IFinally<AutoDetectAddress> {
            override fun onFinally(returnValue: AutoDetectAddress?, throwable: Throwable?) {
                if (throwable != null) {
                    view.showErrorDialog()
                    throwable.printStackTrace()
                } else {
                    // Only the throwable is checked, so a null result with no error still reaches
                    // onDetectedAddress as null.
                    view.onDetectedAddress(returnValue)
                }

            }
        })
        interactor.getAddressByIp(subGetAddressByIp)
    }

    fun loadTowns() {
        val subLoadTowns = SubRX(object : SubRX.IFinally<List<Town>> {
            override fun onFinally(returnValue: List<Town>?, throwable: Throwable?) {
                if (throwable != null) {
                    view.showErrorDialog()
                    throwable.printStackTrace()
                } else {
                    // As with the address, a null town list with no error is passed on unchanged.
                    view.onLoadedTowns(returnValue)
                }
            }
        })
        interactor.loadTowns(subLoadTowns)
    }

}
