/*
 * Loads support chat messages in three ways (cached, newer and older) and allows only one request
 * at a time through isActiveRequest. A call made while a request is running goes to
 * view.cancelRequest instead. The flag is cleared in the callback before the result or the error
 * is handed to the view.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.common.SubRX.IFinally
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.profile.ProfileHelper
import info.zalvirex.mobile.refactor.model.SupportMessage
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class MessagesPresenter  @Inject
constructor(private val interactor: MiscInteractor) : APresenter<MessagesFragment, Any>() {

    private var isActiveRequest: Boolean = false

    override fun onStop() {
        interactor.unsubscribe()
    }

    // Returns true only when a request was started. False means either a request was already
    // running or there is no current user.
    fun loadListCacheMessages(): Boolean {
        if (isActiveRequest) {
            view.cancelRequest()
            return false
        }
        isActiveRequest = true
        val currentUser = ProfileHelper.getCurrentUser()
        if (currentUser != null) {
            interactor.getListCacheMessage(SubRX(IFinally<List<SupportMessage>> { supportMessages, e ->
                isActiveRequest = false
                // Any non-null list counts as success, even if an error was also passed; otherwise
                // the throwable, which may be null, goes to errorRequest.
                if (supportMessages != null) {
                    view.addCacheMessages(supportMessages)
                } else {
                    view.errorRequest(e)
                }
            }), currentUser.getIdAbon())
            return true
        }
        return false
    }

    fun loadListNewMessages(messageId: Int) {
        if (isActiveRequest) {
            view.cancelRequest()
            return
        }
        isActiveRequest = true
        interactor.getListNewMessage(SubRX(IFinally<List<SupportMessage>> { supportMessages, e ->
            isActiveRequest = false
            if (supportMessages != null) {
                view.addNewMessages(supportMessages)
            } else {
                view.errorRequest(e)
            }
        }), messageId)
    }

    fun loadListOldMessages(messageId: Int) {
        if (isActiveRequest) {
            view.cancelRequest()
            return
        }
        isActiveRequest = true
        interactor.getListOldMessage(SubRX(IFinally<List<SupportMessage>> { supportMessages, e ->
            isActiveRequest = false
            if (supportMessages != null) {
                view.addOldMessages(supportMessages)
            } else {
                view.errorRequest(e)
            }
        }), messageId)
    }
}
