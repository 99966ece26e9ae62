/*
 * Screen for paying a bill. The amount, commission and phone come from intent extras or deep-link
 * query parameters, and the pay button hands the phone and total to the presenter. The presenter
 * then drives the screen through the IPaymentView callbacks: it asks for a URL to load in the
 * embedded WebView, receives each finished page URL, and ends in showPaymentSuccess or
 * showPaymentFailed. The form and the WebView container are swapped by toggling their visibility,
 * and a back press undoes that swap first.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.rallerel.eac.maskededittext.MaskedEditText

import info.zalvirex.mobile.App
import info.zalvirex.mobile.R
import info.zalvirex.mobile.activity.WebViewActivity
import info.zalvirex.mobile.common.view.ABaseDialogFragment
import info.zalvirex.mobile.common.view.BeautifulDialogFragment
import info.zalvirex.mobile.data.service.DeepLink
import info.zalvirex.mobile.framework.Log
import info.zalvirex.mobile.framework.format
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity
import info.zalvirex.mobile.profile.ProfileHelper
import info.zalvirex.mobile.viper.common.Layout

import java.util.Locale

import javax.inject.Inject

@Layout(R.layout.activity_payment_jkh)
class PaymentJkhActivity : ABaseActivity(), IPaymentView {

	/**
	 * Filled by the injector in onCreate and handed to the MVP library through providePresenter,
	 * so both refer to the same instance.
	 */
	@InjectPresenter
	@Inject
	lateinit var presenter: PaymentJkhPresenter

	private var webView: WebView? = null
	/**
	 * Set once in onCreate from the intent. totalSum is moneyPayment plus
	 * moneyWithCommissionPayment, and the two parts are attached to every analytics event.
	 */
	private var totalSum = 0f
	private var moneyPayment = 0f
	private var moneyWithCommissionPayment = 0f

	private var userId: String? = null

	@ProvidePresenter
	fun providePresenter(): PaymentJkhPresenter {
		return presenter
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection and setContext run before super.onCreate, so the lateinit presenter is already
		// set if providePresenter is asked for it during super.onCreate.
		App.getAppComponent()
			.miscComponent
			.inject(this)
		presenter.setContext(this)
		super.onCreate(savedInstanceState)
		//show back arrow
		showBackArrowInToolBar(true)
		setToolbarTitle("Оплата счета ЖКХ")
		// Paying is gated on the agreement box: unticking it disables the pay button again.
		findViewById<CheckBox>(R.id.box).setOnCheckedChangeListener { buttonView, isChecked ->
			val btnPay = findViewById<Button>(R.id.btnPay)
			btnPay.isEnabled = isChecked
			if (isChecked) {
				sendEvent(R.string.appmetrica_banner_jkh_payment_activity_license_agree)
			}
		}
		val intent = intent
		val phoneFromDeepLink = getPhone(intent)
		if (phoneFromDeepLink != null) {
			presenter.setPhone(phoneFromDeepLink)
			// The phone loses its first character here, and the pay handler prepends a 7. For
			// example, 79001234567 is shown as 9001234567 and sent as 7 plus the unmasked field
			// text.
			findViewById<MaskedEditText>(R.id.metPhone).setText(phoneFromDeepLink.drop(1))
		}
		moneyPayment = getMoney(intent)
		moneyWithCommissionPayment = getCommission(intent)
		// For example, 1000 plus a commission of 15 gives 1015, which is the amount passed to
		// onPayClicked.
		totalSum = moneyPayment + moneyWithCommissionPayment
		sendEvent(R.string.appmetrica_banner_jkh_open_payment_activity)
		val tvSumPayment = findViewById<TextView>(R.id.tvSummPayment)
		tvSumPayment.text = moneyPayment.toString()
		val tvCommission = findViewById<TextView>(R.id.tvCommission)
		tvCommission.text = "Итого с комиссией: " + totalSum.format(2) + " р."
		val user = ProfileHelper.getCurrentUser()
		if (user != null) {
			val fullAdress = "" + user.streetName + " " + user.houseNum + " " + user.flat
			val tvAdress = findViewById<TextView>(R.id.tvAddress)
			tvAdress.text = fullAdress
		}

		findViewById<Button>(R.id.btnPay).setOnClickListener { v ->
			val maskedPhone = findViewById<MaskedEditText>(R.id.metPhone).unmaskedText
			val phoneLong = "7" + maskedPhone
			val email = ""
			if (email.isNotEmpty()) {
				sendEvent(R.string.appmetrica_banner_jkh_payment_activity_write_email, email)
			}
			presenter.onPayClicked(phoneLong, email, totalSum)
			sendEvent(R.string.appmetrica_banner_jkh_payment_activity_pay_clicked)
		}


		webView = findViewById(R.id.wvPayment)
		webView?.let {
			val webSettings = it.settings
			webSettings.javaScriptEnabled = true
			// Every finished page URL is passed to presenter.onUrlLoaded. A separate analytics
			// event is sent when the card-payment page host is reached.
			it.webViewClient = object : WebViewClient() {
				override fun onPageFinished(view: WebView, url: String) {
					Log.d(tag, "onPageFinished -> $url")
					if (url.contains("securepayments.sberbank.ru")) {
						sendEvent(R.string.appmetrica_banner_jkh_payment_card_open, "")
					}
					presenter.onUrlLoaded(url)
					view.loadUrl("javascript:")
				}
			}
		}


		findViewById<TextView>(R.id.tvLinkOffer).setOnClickListener { v ->
			AppMetricaUtils.sendEvent(true,
				R.string.appmetrica_banner_jkh_payment_activity_license_open,
				R.string.appmetrica_event_attribute_sum,
				"" + moneyPayment + " (" + moneyWithCommissionPayment + ")")

			// Opens the offer terms in a separate WebViewActivity, not in the payment WebView.
			WebViewActivity.show(this, URL_OFFER_PAYMENT_JKH)
		}

		findViewById<LinearLayout>(R.id.llLogoJkh).setOnClickListener { v ->
			sendEvent(R.string.appmetrica_banner_jkh_payment_open_google_play, "")
			WebViewActivity.show(this, "https://redirect.appmetrica.yandex.com/serve/YOUR_TRACKING_LINK_ID")
		}
	}

	/**
	 * The extra takes precedence, and the deep-link query parameter is read only when the extra is
	 * absent. Returns null when neither exists.
	 */
	private fun getPhone(intent: Intent): String? {
		var phoneFromDeepLink = intent.getStringExtra(PHONE_KEY)
		if (phoneFromDeepLink == null) {
			val uri = intent.data
			if (uri != null) {
				phoneFromDeepLink = uri.getQueryParameter(PHONE_KEY)
			}
		}
		return phoneFromDeepLink
	}

	/**
	 * A float extra of 0 counts as missing, so the URI query is tried next, and a missing or
	 * unparseable parameter ends as 0. For example, ?jkh_money=abc gives 0 and ?jkh_money=250.5
	 * gives 250.5.
	 */
	private fun getMoney(intent: Intent): Float {
		var moneyFromDeepLink: Float? = intent.getFloatExtra(MONEY_KEY, 0f)
		if (moneyFromDeepLink == 0f) {
			val uri = intent.data
			if (uri != null) {
				val moneyString = uri.getQueryParameter(MONEY_KEY)
				if (moneyString != null) {
					moneyFromDeepLink = moneyString.toFloatOrNull()
				} else {
					moneyFromDeepLink = null
				}
			} else {
				moneyFromDeepLink = null
			}
		}
		if (moneyFromDeepLink == null) {
			moneyFromDeepLink = 0f
		}

		return moneyFromDeepLink
	}

	/**
	 * Uses the same fallback order as getMoney, applied to the commission key.
	 */
	private fun getCommission(intent: Intent): Float {
		var moneyCommissionFromDeepLink: Float? = intent.getFloatExtra(MONEY_COMMISSION__KEY, 0f)
		if (moneyCommissionFromDeepLink == 0f) {
			val uri = intent.data
			if (uri != null) {
				val moneyCommissionString = uri.getQueryParameter(MONEY_COMMISSION__KEY)
				if (moneyCommissionString != null) {
					moneyCommissionFromDeepLink = moneyCommissionString.toFloatOrNull()
				} else {
					moneyCommissionFromDeepLink = null
				}
			} else {
				moneyCommissionFromDeepLink = null
			}
		}
		if (moneyCommissionFromDeepLink == null) {
			moneyCommissionFromDeepLink = 0f
		}

		return moneyCommissionFromDeepLink
	}


	override fun onBackPressed() {
		// While the payment page is showing, back returns to the form instead of leaving. The
		// WebView history is cleared so a later page does not inherit it.
		if (findViewById<FrameLayout>(R.id.flWebviewContainer).visibility == View.VISIBLE) {
			webView?.clearHistory()
			findViewById<FrameLayout>(R.id.flWebviewContainer).visibility = View.GONE
			findViewById<NestedScrollView>(R.id.nsvContainer).visibility = View.VISIBLE
			return
		}
		super.onBackPressed()
	}


	override fun showErrorPhoneValidation() {
		showSomeMessage(getString(R.string.ma_phone_not_valid))
		// Moves focus to the phone field so the user can correct it.
		findViewById<MaskedEditText>(R.id.metPhone).requestFocus()
	}


	override fun showErrorEmailValidation() {
		showSomeMessage(getString(R.string.ma_email_not_valid))
	}


	/**
	 * Shows a non-cancelable dialog offering to email a receipt for the last payment. The screen
	 * finishes only after the dialog is hidden.
	 */
	override fun showPaymentSuccess() {
		Log.d(tag, "Payment success")
		sendEvent(R.string.appmetrica_banner_jkh_payment_success, "")

		// Created here so the send button's listener can read what the user typed in the dialog.
		val edtEmail = EditText(this)
		edtEmail.setText("")
		BeautifulDialogFragment()
			.cancelable(false)
			.setOnHideListener_2(object : ABaseDialogFragment.IOnHideListener {
				override fun onHide(fragment: ABaseDialogFragment) {
					showSomeMessage("Спасибо за ваш платеж\nПриходите еще :)")
					finish()
				}
			})
			.setTitle(R.string.pay_success)
			.setMessage(R.string.appmetrica_banner_jkh_payment_email_message)
			.addButton(R.string.ma_cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
			.addButton(R.string.ma_send, DialogInterface.OnClickListener { dialog, which ->
				val emailStr = edtEmail.getText().toString()
				// An invalid address leaves the dialog open and shows a message instead of
				// sending.
				if (presenter.isEmailValid(emailStr)) {
					presenter.sendEmailForLastPayment(emailStr)
					dialog.dismiss()
				} else {
					showSomeMessage("Адрес эл. почты не заполнен или имеет не верный формат")
				}
			})
			.addViewToList(edtEmail, ViewGroup.LayoutParams(-1, -2))
			.show(supportFragmentManager, "Send email for last payment")

	}

	override fun showPaymentFailed() {
		Log.d(tag, "Payment is failed")
		sendEvent(R.string.appmetrica_banner_jkh_payment_failed, "")
		// Switches back to the form before the alert, so the failed payment page is no longer
		// shown.
		findViewById<FrameLayout>(R.id.flWebviewContainer).visibility = View.GONE
		findViewById<NestedScrollView>(R.id.nsvContainer).visibility = View.VISIBLE
		AlertDialog.Builder(this).setMessage(getString(R.string.pay_failed))
			.setPositiveButton(R.string.ok) { dialog, which -> dialog.dismiss() }.show()
	}

	override fun loadUrlPayment(url: String) {
		// Shows the WebView container in place of the form; onBackPressed and showPaymentFailed
		// reverse this.
		webView?.loadUrl(url)
		findViewById<FrameLayout>(R.id.flWebviewContainer).visibility = View.VISIBLE
		findViewById<NestedScrollView>(R.id.nsvContainer).visibility = View.GONE
	}

	private fun sendEvent(nameEventId: Int, email: String? = null) {

		// Built with Float.toString, for example "1000.0 (15.0)". It holds the amount and then the
		// commission, not the total.
		val sum = "" + moneyPayment + " (" + moneyWithCommissionPayment + ")"

		// Any non-null email, including an empty string, switches to the two-attribute form.
		if (email == null) {
			AppMetricaUtils.sendEvent(true, nameEventId, R.string.appmetrica_event_attribute_sum, sum)

		} else {

			AppMetricaUtils.sendEvent(true, nameEventId, arrayListOf(R.string.appmetrica_event_attribute_sum, R.string.metrica_event_attribute_email),
				arrayListOf(sum, email))
		}
	}

	companion object {

		const val PHONE_KEY = "phone_key"

		const val MONEY_KEY = "jkh_money"
		const val MONEY_COMMISSION__KEY = "jkh_money_commission"

		const val URL_OFFER_PAYMENT_JKH = "http://mobile.example/oferta.html"


		/**
		 * @param deepLink link whose value holds key=value pairs joined by '&'
		 */
		@JvmStatic
		@JvmOverloads
		fun createIntentFromDeepLink(context: Context, deepLink: DeepLink, flags: Int = -1): Intent? {
			// Turns a query-like deep-link value into a PaymentJkhActivity intent. For example,
			// "jkh_money=100.5&phone_key=79001234567" yields a float extra 100.5 and a string
			// extra for the phone. Pairs without "=" are skipped, and any exception makes the
			// result null.
			val intent = Intent(context, PaymentJkhActivity::class.java)
			// A value of -1 means the intent's flags are left unchanged.
			if (flags != -1) {
				intent.flags = flags
			}
			try {
				val splits = deepLink.value.split("&".toRegex())
				for (split in splits) {
					val valueSplit = split.split("=".toRegex())
					if (valueSplit.size < 2)
						continue
					// Keys are lowercased, so "JKH_MONEY" still matches MONEY_KEY. The value is
					// only the text between the first and second "=", so anything after a second
					// "=" is dropped.
					val key = valueSplit[0].trim().lowercase(Locale.getDefault())
					val value = valueSplit[1].trim()

					when (key) {
						// Amounts are stored as float extras so that getMoney and getCommission
						// find them through getFloatExtra. A non-numeric amount throws, and the
						// whole link then yields null.
						MONEY_KEY, MONEY_COMMISSION__KEY -> intent.putExtra(key, value.toFloat())
						else -> intent.putExtra(key, value)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
				return null
			}

			return intent
		}
	}
}
