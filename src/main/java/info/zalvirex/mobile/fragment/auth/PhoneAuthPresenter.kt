/*
 * Drives phone authorization. It can start an authorization call, verify a phone number, confirm
 * the call code and finally load the user and move into the joined authorization flow. Each method
 * shows the preloader, makes one MiscInteractor request and hides the preloader as the first step
 * of the callback, on success and on error alike. Errors show a method-specific message, except in
 * requestUserInfo, which only logs them. That last step also updates a preference, deletes stored
 * session records and messages the service through the router before opening AuthActivityJoin.
 */
package info.zalvirex.mobile.fragment.auth

import android.content.Context

import info.zalvirex.mobile.App
import info.zalvirex.mobile.activity.AuthActivityJoin
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.PreferenceManager
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.data.model.realm.SessionDataRealm
import info.zalvirex.mobile.data.model.stat.StatContainerRealm
import info.zalvirex.mobile.framework.KT_ZalviRexActivity
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter

import io.realm.Realm

import javax.inject.Inject

class PhoneAuthPresenter @Inject constructor(private val interactor: MiscInteractor) :
    APresenter<PhoneAuthFragment, KT_ZalviRexActivity<*>>() {

    //Инициирует звонок для авторизации по номеру
    fun authCallInit(phone: String) {
        view.showPreloader(true)
        interactor.authCallInit(SubRX(
            object : SubRX.IFinally<Int> {
                override fun onFinally(returnValue: Int?, throwable: Throwable?) {
                    view.showPreloader(false)
                    if (throwable != null) {
                        view.showErrorInitCall()
                        throwable.printStackTrace();
                        return
                    }
                    // The statistic is sent for every call that returns without an error, whatever
                    // its result.
                    App.getStatManager().send(StatContainerRealm.tryAuthPhoneStat())
                    // Any result other than exactly 1, including null, shows the times-up dialog;
                    // a result of 1 leaves the screen as it is.
                    if (returnValue == null || returnValue != 1) {
                        view.showTimesUpDialog()
                        return
                    }
                }
            }
        ), phone)
    }

    //Проверка номера, если все ок показываем экран подтверждения номера
    fun verifyPhone(userId: Int, phone: String) {
        view.showPreloader(true)
        interactor.verifyPhone(
            SubRX(
                object : SubRX.IFinally<Int> {
                    override fun onFinally(returnValue: Int?, throwable: Throwable?) {
                        view.showPreloader(false)
                        if (throwable != null) {
                            view.showInitSmsAuthError()
                            throwable.printStackTrace()
                            return
                        }
                        view.showVerifyPhoneFragment()
                    }
                }
            ), userId, phone
        )
    }

    fun confirmAuthCall(userId: Int, authPhone: String, verifyPhone: String) {
        view.showPreloader(true)
        val subConfirm = SubRX(
            object : SubRX.IFinally<User> {
                override fun onFinally(returnValue: User?, throwable: Throwable?) {
                    view.showPreloader(false)
                    if (throwable != null) {
                        view.showErrorVerifyCall()
                        throwable.printStackTrace()
                        return
                    }
                    // The returned User is not used; only success or failure matters here.
                    view.verifySuccess()
                }
            }
        )
        interactor.confirmAuthCall(subConfirm, userId, authPhone, verifyPhone)
    }

    fun requestUserInfo(context: Context, userId: Int) {
        view.showPreloader(true)
        interactor.getUserInfo(SubRX(object : SubRX.IFinally<User> {
            override fun onFinally(returnValue: User?, throwable: Throwable?) {
                view.showPreloader(false)
                // On failure the preloader is hidden and the error printed, but nothing is shown
                // to the user.
                if (returnValue == null || throwable != null) {
                    throwable?.printStackTrace()
                } else {

                    val countUsers = interactor.getCountUsers()
                    // With two or more stored users the profile page is flagged to open; with one
                    // or none it is not.
                    val open = countUsers > 1

                    PreferenceManager.getInstance(context).setIsNeedOpenProfile(open)

                    val realm = Realm.getDefaultInstance()
                    try {

                        // All SessionDataRealm records whose abonId equals the fixed value are
                        // deleted in a single transaction.
                        realm.executeTransaction { realm1 ->
                            realm1.where(SessionDataRealm::class.java)
                                .equalTo("abonId", 169059)
                                .findAll()
                                .deleteAllFromRealm()
                        }

                    } finally {
                        // The Realm instance is closed in finally, so it is released even if the
                        // transaction throws.
                        realm.close()
                    }

                    // After the session records are cleared, a fixed message goes to the service
                    // through the router, and then AuthActivityJoin starts with the caller's
                    // context.
                    router.sendMessageToService("restart_xmpp_session_and_check_room_in_oracle")
                    AuthActivityJoin.Make(context)
                }
            }
        }), userId)
    }
}
