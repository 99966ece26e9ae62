/*
 * Feeds the join-subjects screen in two ways: it loads the support subject list, optionally
 * refreshing the cache, and it checks a user's session state for a chosen subject. Each outcome
 * reaches SubjectsActivityJoin through an IFinally callback, and onStop unsubscribes the
 * interactor.
 */
package info.zalvirex.mobile.activity

import info.zalvirex.mobile.R
import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.SubRX.IFinally
import info.zalvirex.mobile.data.model.dto.SessionData
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.refactor.model.Subject
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class SubjectsJoinPresenter
@Inject constructor(private val interactor: MiscInteractor) : APresenter<SubjectsActivityJoin, Any>() {
    override fun onStop() {
        interactor.unsubscribe()
    }

    // @JvmOverloads also gives Java callers a no-argument loadSubjects, which loads with
    // updateCache set to false.
    @JvmOverloads
    fun loadSubjects(updateCache: Boolean = false) = interactor.getSupportSubjects(SubRX(object : IFinally<List<Subject>> {
        override fun onFinally(data: List<Subject>?, it: Throwable?) {
            // Errors are logged, and the view is still told that loading has finished.
            if (it != null) {
                it.printStackTrace()
                view.setSubjects(null)
                return
            }

            // data can still be null on success, and the view receives it exactly as delivered.
            view.setSubjects(data)
        }
    }), updateCache)

    fun checkSessionStateBySubjectId(userId: Int, subjectId: Int) = interactor.checkSessionStateBySubjectId(SubRX(object : IFinally<SessionData> {
        override fun onFinally(data: SessionData?, it: Throwable?) {
            // On failure the join dialog shows the server error, as an XMPP error does.
            if (it != null) {
                it.printStackTrace()
                view.showJoinError(view.getString(R.string.ma_server_error))
                return
            }

            // subjectId goes back with the session data so that the view knows which subject the
            // result belongs to.
            view.setSessionData(data, subjectId)
        }
    }), userId, subjectId)
}
