/*
 * Asks the interactor for the payment linked to a contract number and reports success or failure
 * to the payment fragment; onStop calls unsubscribe on the interactor.
 */
package info.zalvirex.mobile.fragment.payment

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.data.model.dto.Payment
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.viper.APresenter
import javax.inject.Inject

class ContractPaymentPresenter @Inject constructor(private val interactor: MiscInteractor) :
    APresenter<ContractPaymentFragmentNew, Any?>() {

    override fun onStop() {
        interactor.unsubscribe()
    }

    fun getPaymentByContractNum(contractNumber: Int) {
        interactor.getPaymentByContractNum(SubRX(object : SubRX.IFinally<Payment> {
            override fun onFinally(payment: Payment?, e: Throwable?) {
                if (e != null) {
                    view.failRequestPayment()
                    e.printStackTrace()
                    return
                }
                // This line runs whenever no error came, so payment may be null here and
                // successRequestPayment receives it as is.
                view.successRequestPayment(payment)
            }
        }), contractNumber)
    }
}
