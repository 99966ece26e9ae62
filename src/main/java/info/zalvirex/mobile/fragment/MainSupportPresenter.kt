/*
 * Drives the support screen by starting one MiscInteractor request per public method and turning
 * the outcome into a success or error call on MainSupportFragment. Each request gets a SubRX
 * wrapping an IFinally callback, which receives either a result or a throwable. Except for the
 * free-date list, results are not handed to the view; only the outcome is reported. The service
 * methods switch the view's refreshing indicator around the request, and saveRatingProblem also
 * writes the rating into locally stored session data.
 */
package info.zalvirex.mobile.fragment

import android.widget.Spinner
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.SubRX.IFinally
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.refactor.model.Crash
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.refactor.model.SupportService
import info.zalvirex.mobile.viper.APresenter
import java.util.Date
import javax.inject.Inject

class MainSupportPresenter @Inject
constructor(private val interactor: MiscInteractor) : APresenter<MainSupportFragment, Any>() {

    // When the presenter stops, cleanup of the requests it started is delegated to the interactor.
    override fun onStop() {
        interactor.unsubscribe()
    }

    fun listSupportSubjects() {
        // A missing list counts as a failure just like a thrown error, but printStackTrace runs
        // only when there is an actual throwable.
        interactor.getSupportSubjects(SubRX(IFinally<List<Subject>> { supportSubjects, e ->
            if (e != null || supportSubjects == null) {
                view.errorResponse()
                e?.printStackTrace()
            } else {
                view.successSupportSubjects()
            }
        }))
    }

    fun listNewMessages() {
        interactor.getListNewMessage(SubRX(IFinally<List<SupportMessage>> { supportMessages, e ->
            if (e != null || supportMessages == null) {
                view.errorResponse()
                e?.printStackTrace()
            } else {
                view.successListNewSupportMessages()
            }
        }))
    }

    fun getAccidentInfo(userId: Int) {
        // Only the throwable decides the outcome here, so a null Crash with no error still reaches
        // successAccidentRequest.
        interactor.getAccidentInfo(SubRX(IFinally<Crash> { crash, e ->
            if (e != null) {
                view.errorResponse()
                e.printStackTrace()
            } else {
                view.successAccidentRequest()
            }
        }), userId)
    }

    fun getConversation(userId: Int) {
        interactor.getConversation(SubRX(IFinally<List<SessionData>> { sessionData, e ->
            if (e != null) {
                view.errorResponse()
                e.printStackTrace()
            } else {
                view.successConversationList()
            }
        }), userId)
    }

    fun listOldMessages() {
        // Unlike the other list calls, a failure here goes to errorListOldSupportMessages rather
        // than the generic errorResponse.
        interactor.getListOldMessage(SubRX(IFinally<List<SupportMessage>> { supportMessages, e ->
            if (e != null || supportMessages == null) {
                view.errorListOldSupportMessages()
                e?.printStackTrace()
            } else {
                view.successListOldSupportMessages()
            }
        }))
    }


    fun getScheduledServices(userId: Int) {
        // The indicator is switched on before the request and off first thing in the callback, so
        // it is cleared on both the success path and the error path.
        view.setRefreshing(true)
        interactor.getScheduledServices(SubRX(IFinally<List<SupportService>> { supportService, e ->
            view.setRefreshing(false)
            if (e != null || supportService == null)
                view.errorRequestService()
            else view.successRequestService()
            e?.printStackTrace()
        }), userId)
    }

    fun editService(serviceId: Int, date: Date, comment: String) {
        view.setRefreshing(true)
        // Only failure is reported to the view; a completed edit just clears the refreshing
        // indicator.
        interactor.editService(SubRX(IFinally<Void> { aVoid, e ->
            view.setRefreshing(false)
            if (e != null) view.errorResponse()
            e?.printStackTrace()
        }), serviceId, date, comment)
    }

    fun refuseService(serviceId: Int) {
        view.setRefreshing(true)
        interactor.refuseService(SubRX(IFinally<Void> { aVoid, e ->
            view.setRefreshing(false)
            if (e != null) view.errorResponse()
            e?.printStackTrace()
        }), serviceId)
    }

    fun saveRatingProblem(problemId: Int, rating: Int, comment: String) {
        // Neither outcome is shown in the view. On success, the local SessionData found by
        // problemId, if any, gets queueType 0 and the new rating and is saved again.
        interactor.saveRatingProblem(SubRX(IFinally<Void> { aVoid, e ->
            if (e != null) e.printStackTrace()
            else {
                val sessionData = interactor.getSessionDataById(problemId)
                if (sessionData != null) {
                    sessionData.queueType = 0
                    sessionData.rating = rating
                    interactor.saveSessionData(sessionData)
                }
            }
        }), problemId, rating, comment)
    }

    fun getServiceFreeDate(serviceId: Int, date: Date, dateSpinner: Spinner, timeSpinner: Spinner) {
        // The spinners are not touched here; they go through to the view together with the free
        // dates and the requested date. A null list with no error leads to no view call at all.
        interactor.getServiceFreeDate(
                SubRX(IFinally<List<String>> { freeDates, e ->
                    if (e != null) {
                        e.printStackTrace()
                        view.errorServiceFreeDate()
                    } else {
                        if (freeDates != null)
                            view.successServiceFreeDate(freeDates, date, dateSpinner, timeSpinner)
                    }
                }), serviceId)
    }

}
