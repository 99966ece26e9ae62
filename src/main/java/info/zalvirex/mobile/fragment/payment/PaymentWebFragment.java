package info.zalvirex.mobile.fragment.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;
import info.zalvirex.mobile.framework.fragment.SupportWebViewFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Shows a payment page in an embedded WebView. A finished page whose URL contains BLANK_CARD_PAY
 * counts as a completed payment.
 */
public class PaymentWebFragment extends PreloaderZalviRexFragment {

    private static final String TAG = "PaymentWebFragment";
    public static final String BLANK_CARD_PAY = "://payments.example/api/v1/pay_success";
    private static final String ARG_MONEY = "ARG_MONEY";
    private static final String ARG_ABON_ID = "ARG_ABON_ID";
    private static final String ARG_PAY_PAGE_URL = "ARG_PAY_PAGE_URL";
    private static final String ARG_SHOW_SUCCESS_MESSAGE = "ARG_SHOW_SUCCESS_MESSAGE";
    private static final String ARG_CONTRACT_ID = "ARG_CONTRACT_ID";
    private static final String JS_TEXT = "(function() {       var checkBtnStyle ='width:80%;height:100%;display:block;position:absolute;top:0px;left:0px;padding-left:10%;';       var btnContainer = $('.bgButton');       var buttonPayment = $('#buttonPayment');       var disabled = buttonPayment.attr('disabled');       if (disabled) {           btnContainer.css( 'position','relative');           btnContainer.append('&lt;div id=\"app_check\" style='+checkBtnStyle+'>&lt;/div>');           $('#app_check').bind( 'click', function() {               var ipan = $('#iPAN').val();               var iCVC = $('#iCVC').val();               javaCallback.validate(ipan,iCVC,buttonPayment.attr('disabled'));               buttonPayment.trigger('click');           });       }     })()      ";

    @Inject
    PaymentInteractor interactor;

    private WebView mWebView;

    private float mMoney;
    private Integer mIdAbonReceiver;
    private String blankCardPay;
    private boolean isShowSuccessMessage = true;

    private OnPaymentListener paymentListener;

    public static PaymentWebFragment getInstance(float money, Integer idAbon, Integer contractId) {
        return getInstance(money, idAbon, null, true, contractId);
    }

    public static PaymentWebFragment getInstance(float money, Integer idAbon) {
        return getInstance(money, idAbon, null, true, null);
    }

    public static PaymentWebFragment getInstance(float money, Integer idAbon, String payPageUrl, boolean isShowSuccessMessage) {
        return getInstance(money, idAbon, payPageUrl, isShowSuccessMessage, null);
    }

    /**
     * Money and receiver id go into both the arguments and the fields. onViewCreated reads them
     * back from the arguments. A null idAbon or contractId is not stored at all.
     */
    public static PaymentWebFragment getInstance(float money, Integer idAbon, String payPageUrl, boolean isShowSuccessMessage, Integer contractId) {
        Bundle b = new Bundle();
        b.putFloat(ARG_MONEY, money);
        if (idAbon != null) b.putInt(ARG_ABON_ID, idAbon);
        b.putString(ARG_PAY_PAGE_URL, payPageUrl);
        b.putBoolean(ARG_SHOW_SUCCESS_MESSAGE, isShowSuccessMessage);
        if (contractId != null) b.putInt(ARG_CONTRACT_ID, contractId);
        PaymentWebFragment f = new PaymentWebFragment();
        f.setArguments(b);

        f.setMoney(money);
        f.setIdAbonReceiver(idAbon);

        return f;
    }

    public void setPaymentListener(OnPaymentListener listener) {
        paymentListener = listener;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.add_funds);
    }

    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_payment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        setMoney(arg.getFloat(ARG_MONEY, 0));
        // -1 means the key was absent, matching the omitted key in getInstance. A stored id of -1
        // would therefore read back as null.
        int idAbon = arg.getInt(ARG_ABON_ID, -1);
        setIdAbonReceiver(idAbon == -1 ? null : idAbon);
        blankCardPay = arg.getString(ARG_PAY_PAGE_URL, null);
        isShowSuccessMessage = arg.getBoolean(ARG_SHOW_SUCCESS_MESSAGE, isShowSuccessMessage);

        initBackToolbar();
        initWebView();

        // Page source, in priority order: an explicit pay page URL, then a contract payment if a
        // contract id was given, else a URL from getPaymentPageUrl.
        String payPageUrl = blankCardPay;
        if (!TextUtils.isEmpty(payPageUrl)) {
            mWebView.loadUrl(payPageUrl);
            return;
        }

        int contractId = arg.getInt(ARG_CONTRACT_ID, -1);
        // Any contract id of 0 or more starts a payment for another subscriber. The id is passed
        // after the money and receiver id.
        if (contractId > -1) {
            interactor.doPaymentForAnother(new SubRX<>(new SubRX.IFinally<PaymentResult>() {
                @Override
                public void onFinally(PaymentResult paymentResult, Throwable throwable) {
                    // On failure the fragment leaves the screen through the activity, if it is
                    // still attached.
                    if (throwable != null) {
                        throwable.printStackTrace();
                        showToast("Ошибка при инициализации платежа");
                        Log.e(TAG, "Contract Payment error", throwable);
                        leaveScreen();
                        return;
                    }
                    mWebView.loadUrl(paymentResult.getUrl());
                }
            }), mMoney, mIdAbonReceiver, contractId);
        } else {
            interactor.getPaymentPageUrl(new SubRX<String>(new SubRX.IFinally<String>() {
                @Override
                public void onFinally(String o, Throwable e) {
                    // A failed request shows an error and leaves the screen. An empty result leaves
                    // the WebView without a page.
                    if (e != null) {
                        showToast("Ошибка при инициализации платежа");
                        Log.e(TAG, "Payment page url error", e);
                        leaveScreen();
                        return;
                    }
                    if (TextUtils.isEmpty(o)) {
                        return;
                    }
                    mWebView.loadUrl(o);
                }
            }), mMoney, mIdAbonReceiver);
        }
    }

    @Override
    public void inject() {
        App.getAppComponent().getPaymentComponent().inject(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        // The WebView belongs to the child SupportWebViewFragment in R.id.frBrowser, which must
        // already be attached when onViewCreated runs.
        SupportWebViewFragment fr = (SupportWebViewFragment) getChildFragmentManager().findFragmentById(R.id.frBrowser);
        mWebView = fr.getWebView();
        mWebView.setLongClickable(false);
        // Returning true consumes every long click, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // This is a substring match, so the marker counts wherever it appears in the URL,
                // whatever precedes it.
                if (url.contains(BLANK_CARD_PAY)) {
                    MixpanelUtils.sendEvent(R.string.mix_payment_committed,
                            R.string.mix_sum, String.valueOf(mMoney),
                            R.string.mix_id_abon_for_pay, String.valueOf(mIdAbonReceiver));
                    AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_payment_completed,
                            Arrays.asList(R.string.appmetrica_event_attribute_sum, R.string.appmetrica_payment_contract_payment),
                            Arrays.asList(String.valueOf(mMoney), String.valueOf(mIdAbonReceiver)));

                    clientPayDone();
                } else {
                    // Every other finished page gets an empty javascript: URL loaded into it.
                    view.loadUrl("javascript:");
                }
            }
        });

        // From here on, pages loaded into this view run their scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void clientPayDone() {

        // The preloader stays up through the delay and the user reload. This method never hides
        // it.
        showPreloaderNotHide();
        // Waits 1000 ms before reloading the user.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                interactor.getUserById(new SubRX<User>(new SubRX.IFinally<User>() {

                    @Override
                    public void onFinally(User o, Throwable throwable) {
                        // A failed user reload sends no stats, shows no toast and calls no
                        // listener; it only leaves the screen.
                        if (throwable != null) {
                            throwable.printStackTrace();
                            leaveScreen();
                        } else {
                            // Success stats are sent before checking whether the fragment is still
                            // attached.
                            StatContainerRealm stat = StatContainerRealm.paymentSuccessStat();
                            App.getStatManager().send(stat);

                            Activity a = getActivity();
                            // If the fragment is detached, the stats are already sent, but the
                            // toast, listener and back navigation are skipped.
                            if (a == null) return;
                            if (isShowSuccessMessage) {
                                Toast.makeText(a, R.string.pay_done, Toast.LENGTH_LONG).show();
                            }
                            if (paymentListener != null) {
                                paymentListener.onPaymentDone();
                            }
                            // Any exception from back navigation is ignored.
                            try {
                                a.onBackPressed();
                            } catch (Exception ignored) {

                            }
                        }
                    }
                }));
            }
        }, 1000);
    }

    /** Goes back from the screen through the activity, if the fragment is still attached. */
    private void leaveScreen() {
        Activity a = getActivity();
        if (a != null) {
            a.onBackPressed();
        }
    }

    private void setMoney(float money) {
        this.mMoney = money;
    }

    private void setIdAbonReceiver(Integer idAbonReceiver) {
        this.mIdAbonReceiver = idAbonReceiver;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public interface OnPaymentListener {
        void onPaymentDone();
    }
}
