/*
 * Declares the payment screen's view calls; the SkipStrategy annotation makes Moxy apply them only
 * to views attached at call time, never replaying them.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import info.zalvirex.mobile.mvp.presentation.common.IView

@StateStrategyType(SkipStrategy::class)
interface IPaymentView : IView {

    fun loadUrlPayment(url: String)

    fun showErrorPhoneValidation()

    fun showErrorEmailValidation()

    fun showPaymentSuccess()

    fun showPaymentFailed()

}
