/*
 * Acts as presenter for the LK screen. It reloads the current user's info and services on every
 * start and also handles the sale banner, unlocking and deferred payment through MiscInteractor.
 * Every action that works on the current user first reads it from ProfileHelper and does nothing
 * when no user is set. As ServicesAdapter.NeedDataProvider, it gives the adapter the user count
 * from the interactor.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.R
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.adapter.ServicesAdapter
import info.zalvirex.mobile.data.model.dto.User
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.profile.ProfileHelper
import info.zalvirex.mobile.refactor.model.Service
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class LKPresenter @Inject constructor(
    private val interactor: MiscInteractor
) : APresenter<LKFragment, Any>(), ServicesAdapter.NeedDataProvider
{

    // The reload runs on every start, so data changed elsewhere appears when the screen comes
    // back.
    override fun onStart() {
        super.onStart()
        allDataUpdate()
    }

    override fun onStop() {
        interactor.unsubscribe()
    }

    fun allDataUpdate() {
        loadUserInfo()
        loadCurrentUserServices()
    }

    fun loadUserInfo() {
        val user =  ProfileHelper.getCurrentUser()
        // With no current user, neither request is made and the view gets no call, not even
        // onError.
        if (user != null) {
            interactor.getUserInfo(
                SubRX { user: User?, ex: Throwable? ->
                    if (user != null) {
                        view.setUserInfo(user)
                    } else {
                        view.onError()
                        // A null result can come with no exception, in which case only onError
                        // runs.
                        ex?.printStackTrace()
                    }
                },
                user.idAbon
            )
        }
    }


    fun loadCurrentUserServices() {
        val user =  ProfileHelper.getCurrentUser()
        if (user != null) {
            interactor.getListOfUserServices(
                SubRX { services: List<Service>?, ex: Throwable? ->
                    if (services != null) {
                        view.setUserServices(services)
                    } else {

                        // Unlike loadUserInfo, this path does not print the exception.
                        view.onError()

                    }
                },
                user.idAbon
            )
        }
    }

    fun hideSalesBanner(userId: Int) {
        // The SubRX is built without a callback, so the result and any error are not passed on to
        // the view.
        interactor.hideSalesBanner(SubRX(), userId)
    }


    fun unlockCurrentUser() {
        val user =  ProfileHelper.getCurrentUser()
        if (user != null) {
            // The unlock result is dropped as well, and the view is not refreshed afterwards.
            interactor.unlockUserById(SubRX(), user.idAbon)
        }
    }

    fun doRequestIsShowSaleBanner(userId: Int, type: Int) {
        // A false result is passed on just like true, while a null result, such as on error,
        // leaves the view untouched.
        interactor.isShowSaleBanner(SubRX { aBoolean: Boolean?, e: Throwable? ->
            if (aBoolean != null) {
                view.responseIsShowSaleBanner(aBoolean)
            }
        }, userId, type)
    }

    // On success, both analytics events are sent first and then all data is reloaded so the view
    // picks up the change. On error, the view is told and the stack trace is printed.
    fun activeDeferPay() {
        // The result type is Void, so success comes with a null value and only e tells the two
        // outcomes apart.
        interactor.setDeferPay(SubRX(object : SubRX.IFinally<Void> {
            override fun onFinally(aVoid: Void?, e: Throwable?) {
                if (e != null) {
                    view.onError()
                    e.printStackTrace()
                } else {
                    MixpanelUtils.sendEvent(R.string.mix_postponement_activated)
                    AppMetricaUtils.sendEvent(
                        true,
                        R.string.appmetrica_payment_delay_activate
                    )
                    allDataUpdate()
                }
            }
        }))
    }

    // ServicesAdapter calls this through NeedDataProvider, and the presenter just forwards the
    // interactor's count.
    override fun getCountUsers(): Int {
        return interactor.getCountUsers()
    }
}
