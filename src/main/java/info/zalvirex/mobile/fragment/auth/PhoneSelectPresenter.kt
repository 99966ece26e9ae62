/*
 * Fetches candidate phone numbers for the phone selection screen, either by login and password or
 * by street, house and flat, and hands the result to the fragment.
 */
package info.zalvirex.mobile.fragment.auth

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.model.PhoneResponse
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class PhoneSelectPresenter @Inject constructor(private val interactor: MiscInteractor) : APresenter<PhoneSelectFragment, Any?>() {

    /**
     * Calls unsubscribe on the interactor when the presenter stops.
     */
    override fun onStop() {
        interactor.unsubscribe()
    }

    fun getListPhonesByStat(login: String, password: String) {

        interactor.getListPhonesByStat(SubRX(object : SubRX.IFinally<PhoneResponse> {
            override fun onFinally(response: PhoneResponse?, e: Throwable?) {
                // Success depends only on a non-null response and the error is never read, so a
                // null response goes to errorPhones with or without an exception.
                if (response != null) view.successPhones(response)
                else view.errorPhones()
            }
        }), login, password)
    }

    fun getListPhonesByAddress(streetId: Int, house: String, flat: String) {

        interactor.getListPhonesByAddress(SubRX(object : SubRX.IFinally<PhoneResponse> {
            override fun onFinally(response: PhoneResponse?, e: Throwable?) {
                // Same rule as the login lookup: only a null response decides the error path.
                if (response != null) view.successPhones(response)
                else view.errorPhones()
            }
        }), streetId, house, flat)
    }
}
