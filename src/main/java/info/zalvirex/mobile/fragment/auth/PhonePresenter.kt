/*
 * Sends the user's phone and auth phone to the interactor for verification and, once the call ends
 * without error, tells the fragment to show the code-verification screen.
 */
package info.zalvirex.mobile.fragment.auth

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class PhonePresenter @Inject constructor(private val interactor: MiscInteractor) :
    APresenter<NewPhoneFragment, Any?>() {

    fun verifyPhone(userId: Int, userPhone: String, authPhone: String) {
        interactor.verifyPhone(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(aLong: Int?, e: Throwable?) {
                // An error only prints its stack trace; the view gets no call, so the screen stays
                // where it is.
                if (e != null) {
                    e.printStackTrace()
                    return
                }
                view.showVerifyPhoneFragment()
            }
        }), userId, userPhone, authPhone)
    }

}
