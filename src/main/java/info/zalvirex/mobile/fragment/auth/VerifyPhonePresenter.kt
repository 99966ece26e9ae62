/*
 * Drives the verification screen: phone checks and code checks go through the interactor, with the
 * fragment's preloader shown before each call. requestUserInfo fetches the user, sets the
 * open-profile preference and clears some stored session rows, then loads banners. The banner
 * callback finishes auth by messaging the service, releasing the auth component, clearing
 * LoginPageFragment.dtoAuth and calling AuthActivityJoin.Make.
 */
package info.zalvirex.mobile.fragment.auth

import android.content.Context
import android.widget.Toast
import info.zalvirex.mobile.App
import info.zalvirex.mobile.R
import info.zalvirex.mobile.activity.AuthActivityJoin
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.PreferenceManager
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.SessionDataRealm
import info.zalvirex.mobile.framework.KT_ZalviRexActivity
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.mvp.domain.interactors.banners.IBannerInteractor
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC
import info.zalvirex.mobile.viper.APresenter
import io.realm.Realm
import javax.inject.Inject

class VerifyPhonePresenter @Inject constructor(
    private val interactor: MiscInteractor,
    private var bannerInteractor: IBannerInteractor
) : APresenter<VerifyPhoneFragment, KT_ZalviRexActivity<*>>() {

    /**
     * In the two-argument form the interactor gets only userId and phone; the preloader is hidden
     * first thing in the callback, whatever the outcome.
     */
    fun verifyPhone(userId: Int, phone: String) {
        view.showPreloader(true)
        interactor.verifyPhone(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(aLong: Int?, e: Throwable?) {
                view.showPreloader(false)
                // On error onError runs and verifySuccess is skipped; a null Int result with no
                // error still counts as success.
                if (e != null) {
                    view.onError()
                    e.printStackTrace()
                    return
                }
                view.verifySuccess()
            }
        }), userId, phone)
    }

    /**
     * Like the two-argument overload, this callback hides the preloader.
     */
    fun verifyPhone(userId: Int, userPhone: String, authPhone: String?) {
        // authPhone may be null and is passed to the interactor unchanged.
        view.showPreloader(true)
        interactor.verifyPhone(SubRX(object : SubRX.IFinally<Int> {
            override fun onFinally(aLong: Int?, e: Throwable?) {
                view.showPreloader(false)
                if (e != null) {
                    view.onError()
                    e.printStackTrace()
                    return
                }
                view.verifySuccess()
            }
        }), userId, userPhone, authPhone)
    }

    fun requestUserInfo(context: Context, userId: Int) {
        view.showPreloader(true)
        interactor.getUserInfo(SubRX(object : SubRX.IFinally<User> {
            override fun onFinally(aBoolean: User?, e: Throwable?) {
                // The success branch needs both a non-null user and no error; a null user without
                // an exception also goes to onError.
                if (aBoolean != null && e == null) {
                    // isNeedOpenProfile is true only when there is more than one user: a count of
                    // 2 sets true, a count of 1 sets false.
                    PreferenceManager.getInstance(context).isNeedOpenProfile = interactor.getCountUsers() > 1
                    // Drop stored session data for abonent 169059
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction { realm ->
                            realm.where(SessionDataRealm::class.java)
                                .equalTo("abonId",169059).findAll().deleteAllFromRealm()
                        }
                    }
                    loadBannersFromServer(context)
                } else {
                    view.onError()
                    if (e != null) {
                        e.printStackTrace()
                    }
                }
            }
        }), userId)
    }

    /**
     * Runs only after a successful user fetch; the steps that finish auth sit in its callback, so
     * they wait until the banner request ends.
     */
    private fun loadBannersFromServer(context: Context) {
        bannerInteractor.loadBannerFromServer(SubRX(object : SubRX.IFinally<List<BannerDC>> {
            override fun onFinally(banners: List<BannerDC>?, e: Throwable?) {
                // A banner error is only logged and the steps below still run, so a failed banner
                // load never stops auth from finishing.
                if (e != null) {
                    logE("error when get banners", e)
                    e.printStackTrace()
                }
                router.sendMessageToService("restart_xmpp_session_and_check_room_in_oracle")
                App.releaseAuthComponent()
                LoginPageFragment.dtoAuth = null
                AuthActivityJoin.Make(context)
            }
        }))
    }


    fun verifyPhoneCode(context: Context, userId: Int, authPhone: String, code: String) {
        view.showPreloader(true)
        interactor.verifyPhoneCode(SubRX(object : SubRX.IFinally<User> {
            override fun onFinally(aBoolean: User?, e: Throwable?) {
                view.showPreloader(false)
                // A null user counts as a wrong code even when no exception came.
                if (aBoolean == null || e != null) {
                    Toast.makeText(context, R.string.wrong_code, Toast.LENGTH_SHORT).show()
                    if (e != null) e.printStackTrace()
                } else {
                    // After a successful check, the fragment gets the user count read from the
                    // interactor.
                    view.verifyPhoneSuccess(interactor.getCountUsers())
                }
            }
        }), userId, authPhone, code)
    }

}
