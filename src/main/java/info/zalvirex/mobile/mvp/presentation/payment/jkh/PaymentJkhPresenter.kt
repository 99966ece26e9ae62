package info.zalvirex.mobile.mvp.presentation.payment.jkh

import android.net.Uri

import com.arellomobile.mvp.InjectViewState

import info.zalvirex.mobile.common.SubRX
import info.zalvirex.mobile.di.PerActivity
import info.zalvirex.mobile.framework.Utils
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor
import info.zalvirex.mobile.mvp.domain.models.data.PaymentStatusResponse
import info.zalvirex.mobile.mvp.domain.models.data.PaymentUrlResponse
import info.zalvirex.mobile.mvp.presentation.common.ABasePresenter

import javax.inject.Inject

/**
 * Оплата счета ЖКХ: заказ страницы оплаты (widgets/payment_page), проверка статуса платежа,
 * когда банк возвращает на страницу с номером заказа (widgets/payment_status), и отправка чека
 * на почту (widgets/email).
 */
@InjectViewState
@PerActivity
class PaymentJkhPresenter @Inject constructor(private val interactor: MiscInteractor) :
    ABasePresenter<IPaymentView>() {

    /** Телефон плательщика в виде 7XXXXXXXXXX, из диплинка или из последней оплаты. */
    private var phone: String? = null
    /** Номер заказа, чей статус уже запрошен: страница возврата может загрузиться не один раз. */
    private var checkedOrderId: String? = null

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun onPayClicked(phone: String, email: String, money: Float) {
        viewState.hideKeyboard()
        if (!PHONE_REGEX.matches(phone)) {
            viewState.showErrorPhoneValidation()
            return
        }
        if (email.isNotEmpty() && !isEmailValid(email)) {
            viewState.showErrorEmailValidation()
            return
        }
        this.phone = phone
        checkedOrderId = null
        viewState.showLoadingBar(true)
        interactor.getPaymentPageUrlJkh(SubRX(object : SubRX.IFinally<PaymentUrlResponse> {
            override fun onFinally(data: PaymentUrlResponse?, error: Throwable?) {
                viewState.showLoadingBar(false)
                if (error != null) {
                    logE("error when get payment page", error)
                    viewState.showPaymentFailed()
                    return
                }
                val url = data?.url
                if (data != null && data.isPaySuccess && !url.isNullOrEmpty()) {
                    viewState.loadUrlPayment(url)
                } else {
                    data?.message?.takeIf { it.isNotEmpty() }?.let { viewState.showSomeMessage(it) }
                    viewState.showPaymentFailed()
                }
            }
        }), phone, email, money)
    }

    /**
     * The bank sends the payer back to a page whose query carries the order number as orderId;
     * that page's load triggers one status request for the order.
     */
    fun onUrlLoaded(url: String) {
        val orderId = try {
            Uri.parse(url).getQueryParameter(ORDER_ID_PARAM)
        } catch (e: Exception) {
            null
        }
        val payer = phone
        if (orderId.isNullOrEmpty() || payer == null || orderId == checkedOrderId) {
            return
        }
        checkedOrderId = orderId
        viewState.showLoadingBar(true)
        interactor.checkStatusPay(SubRX(object : SubRX.IFinally<PaymentStatusResponse> {
            override fun onFinally(data: PaymentStatusResponse?, error: Throwable?) {
                viewState.showLoadingBar(false)
                if (error != null) {
                    logE("error when check payment status", error)
                }
                if (data != null && data.isSuccess) {
                    viewState.showPaymentSuccess()
                } else {
                    viewState.showPaymentFailed()
                }
            }
        }), payer, orderId)
    }

    fun isEmailValid(email: String): Boolean = Utils.isValidEmail(email)

    fun sendEmailForLastPayment(email: String) {
        val payer = phone ?: return
        interactor.sendEmailForLastPayment(SubRX(object : SubRX.IFinally<Void> {
            override fun onFinally(data: Void?, error: Throwable?) {
                if (error != null) {
                    logE("error when send email for last payment", error)
                } else {
                    logD("email for last payment sent")
                }
            }
        }), payer, email)
    }

    companion object {
        private val PHONE_REGEX = Regex("^7\\d{10}$")
        private const val ORDER_ID_PARAM = "orderId"
    }
}
