/*
 * Registers the activity's one presenter field with the MVP library. The field is named
 * "presenter" and is LOCAL. The presenter comes from the activity's providePresenter, and once
 * created it is written back into the activity's lateinit field.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PaymentJkhActivity$$PresentersBinder` : PresenterBinder<PaymentJkhActivity>() {


    override fun getPresenterFields(): MutableList<PresenterField<PaymentJkhActivity>> {

        val presenterFields = ArrayList<PresenterField<PaymentJkhActivity>>(1)
        presenterFields.add(presenterBinder())

        return presenterFields
    }

    inner class presenterBinder : PresenterField<PaymentJkhActivity>("presenter", PresenterType.LOCAL, null, PaymentJkhPresenter::class.java) {

        override fun bind(target: PaymentJkhActivity, presenter: MvpPresenter<*>) {
            // The cast assumes the library passes back the presenter it got from providePresenter
            // below.
            target.presenter = presenter as PaymentJkhPresenter
        }

        override fun providePresenter(delegated: PaymentJkhActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
