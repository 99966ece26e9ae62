/*
 * Asks the interactor to create a sales ticket for a user and phone, and tells the view when a
 * result arrives.
 */
package info.zalvirex.mobile.fragment

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class DetailedInfoPresenter @Inject constructor(
    private val interactor: MiscInteractor
) : APresenter<DetailedInfoFragment, Any>()
{

    override fun onStop() {
        interactor.unsubscribe()
    }

    fun createSalesTicket(userId: Int, authPhone: String) {
        // Any non-null result, false included, counts as success. An error with a null result
        // leaves the view untouched.
        interactor.createSalesTicket(SubRX { aBoolean: Boolean?, e: Throwable? -> if (aBoolean != null) view.successCreateSalesTicket() }, userId, authPhone)
    }


}
