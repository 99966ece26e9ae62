/*
 * Handles the phone entry screen. It makes three MiscInteractor checks: verifying a number for a
 * user, checking a number against a user id and checking whether phone authorization is available.
 * Each passes its Int result to the matching view method, or shows an error on failure. The first
 * and last methods show the preloader while their request runs.
 */
package info.zalvirex.mobile.fragment.auth

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter

import javax.inject.Inject

class PhoneFillPresenter @Inject constructor(
    private val interactor: MiscInteractor
) : APresenter<PhoneFillFragment, Any>() {

    fun verifyPhone(userId: Int, phone: String) {
        view.showPreloader(true)
        interactor.verifyPhone(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(returnValue: Int?, throwable: Throwable?) {
                view.showPreloader(false)
                if (throwable != null) {
                    view.showInitSmsAuthError()
                    throwable.printStackTrace()
                    return
                }
                // The Int from the server is passed straight to the view; its meaning is left to
                // verifySuccess.
                view.verifySuccess(returnValue!!)
            }
        }), userId, phone)
    }

    /**
     * No preloader is shown for this check, so the screen stays usable while it runs.
     */
    fun checkPhoneByUserId(userId: Int, phone: String) {
        interactor.checkPhoneByUserId(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(returnValue: Int?, throwable: Throwable?) {
                if (throwable != null) {
                    throwable.printStackTrace()
                    view.showCheckPhoneAuthError()
                    throwable.printStackTrace()
                    return
                }
                // The entered phone is passed back together with the result, so the view does not
                // need to keep it.
                view.checkPhoneSuccess(phone, returnValue!!)
            }
        }), userId, phone)
    }

    fun checkPhoneAuthAvailable(phone: String) {
        view.showPreloader(true)
        interactor.checkPhoneAuthAvailable(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(returnValue: Int?, throwable: Throwable?) {
                view.showPreloader(false)
                if (throwable != null) {
                    throwable.printStackTrace()
                    view.showCheckPhoneAuthError()
                    return
                }
                // On success the view receives only the server's Int result; the phone is not
                // passed back.
                view.checkPhoneAuthSuccess(returnValue!!)
            }
        }), phone)
    }
}
