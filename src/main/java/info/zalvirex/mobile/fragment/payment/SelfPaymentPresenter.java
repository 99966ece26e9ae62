/*
 * Runs the screen where users pay into their own account. On first start it fills in the suggested
 * sum, then fetches the active card and the card list through the interactor. Later it checks the
 * entered sum and starts the payment. Each interactor call wraps its callback in SubRX and
 * brackets the request with showProcessWaiting and hideProcessWaiting on the PaymentActivity
 * router. A payment result either finishes the activity with RESULT_OK right away, or opens a web
 * payment step that finishes it the same way once done.
 */
package info.zalvirex.mobile.fragment.payment;

import android.app.Activity;
import android.text.TextUtils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.agreement.WebTextActivity;
import info.zalvirex.mobile.common.AlertDialogButton;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.APresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfPaymentPresenter extends APresenter<ISelfPaymentView, PaymentActivity>
        implements ISelfPaymentPresenter {

    /**
     * Supplied through the constructor; every request this presenter makes goes through it.
     */
    private PaymentInteractor interactor;
    /**
     * Guards onStart so the initial loading runs once per presenter instance, not each time the
     * screen starts again.
     */
    private boolean isFirstInit = true;
    /**
     * Last card list from loadUserCards; it stays null until that request succeeds.
     */
    List<Card> userCards;

    public SelfPaymentPresenter(PaymentInteractor interact) {
        interactor = interact;
    }

    @Override
    public void onStart() {
        if (!isFirstInit) return;
        isFirstInit = false;
        final ISelfPaymentView view = getView();
        view.setCurrentCurdID("");
        final UserRealm user = ProfileHelper.getCurrentUserRealm();

        if (user != null) {
            // Pre-fills the sum from the stored user; without a user the field keeps whatever the
            // view holds.
            view.setPaymentValue(user.getPaySumByDate(), true);
        }

        final PaymentActivity router = getRouter();
        router.showProcessWaiting();
        // The spinner is hidden first in both outcomes, so a failed request does not leave it
        // showing.
        interactor.getActiveCard(new SubRX<>(new SubRX.IFinally<Card>() {
            @Override
            public void onFinally(Card card, Throwable throwable) {
                router.hideProcessWaiting();
                if (throwable != null) {
                    getRouter().showToast("Ошибка при получении активной карты");
                    Log.e("SelfPaymentPresenter", "Ошибка при получении активной карты: ", throwable);
                    throwable.printStackTrace();
                } else {
                    if (view == null) return;
                    if (card != null) {
                        // Auto-payment is switched on when there is no stored user and otherwise
                        // follows the user's setting; it is only touched when a card exists.
                        view.setAutoPayment(user == null || user.getAutoPayment());
                    }
                    // Called even with a null card, so the view must cope with having no active
                    // card.
                    view.setCard(card);
                }
            }
        }));
        // Started right after the active-card request, with its own spinner show and hide pair.
        loadUserCards();
    }

    @Override
    public void onStop() {

    }

    /**
     * Sends both analytics events before opening the agreement text screen on the router.
     */
    @Override
    public void showOfferAgreement() {
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_openned_description_auto_payment);
        MixpanelUtils.sendEventWithUserInfo(R.string.mixpanel_open_offer_auto_pay);
        WebTextActivity.show(getRouter(), "any string");
    }

    /**
     * Does nothing; the auto-payment flag sent with a payment is read from the view in
     * startPaymentAction instead.
     */
    @Override
    @Deprecated
    public void setAutoPayment(boolean active) {

    }

    @Override
    public void startPaymentAction() {

        final ISelfPaymentView view = getView();
        final Card card = view.getCard();
        // -1 stands for no chosen card, the same ID given to the new-card entry built in
        // showCardSelector.
        int cardId = card != null ? card.getBindingId() : -1;
        final float sum = view.getPaymentValue();

        // Analytics are sent before the range check, so rejected sums are tracked too.
        AppMetricaUtils.sendEvent(true,
                R.string.appmetrica_payment_self_payment,
                R.string.appmetrica_event_attribute_sum,
                String.valueOf(sum));

        MixpanelUtils.sendEventWithUserInfo(R.string.mix_payment_for_themselves,
                Arrays.asList(R.string.mix_sum, R.string.mix_auto_pay),
                Arrays.asList(String.valueOf(sum), String.valueOf(view.isAutoPaymentActive())));
        // Accepted range is 1 inclusive up to 15000 exclusive: 0.5 and 15000 both open the limit
        // dialog, while 14999.99 goes on to the request.
        if (sum < 1f || sum >= 15000) {
            showLimitDialog();
            return;
        }

        final PaymentActivity router = getRouter();
        if (router == null) return;

        router.showProcessWaiting();
        // The sum, card ID and auto-payment flag follow the callback as arguments. An empty URL in
        // the result means no further step, so the activity closes with RESULT_OK; otherwise the
        // URL opens in the web payment fragment, whose done callback closes the activity the same
        // way.
        interactor.doSelfPayment(new SubRX<>(new SubRX.IFinally<PaymentResult>() {
            @Override
            public void onFinally(PaymentResult paymentResult, Throwable throwable) {
                router.hideProcessWaiting();
                if (throwable != null) {
                    router.showToast("Ошибка при запросе");
                    throwable.printStackTrace();
                } else {
                    String url = paymentResult.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        router.showToast(router.getString(R.string.payment_in_work));
                        router.setResult(Activity.RESULT_OK);
                        router.finish();
                    } else {
                        router.goToSelfPaymentForMe(sum, new PaymentWebFragment.OnPaymentListener() {
                            @Override
                            public void onPaymentDone() {
                                router.showToast(router.getString(R.string.payment_in_work));
                                router.setResult(Activity.RESULT_OK);
                                router.finish();
                            }
                        }, url, false);
                    }
                }
            }
        }), sum, cardId, view.isAutoPaymentActive());
    }

    /**
     * One-button alert with the payment limit message; the OK button gets no listener.
     */
    private void showLimitDialog() {
        PaymentActivity router = getRouter();
        if (router == null) return;

        ArrayList<AlertDialogButton> buttons = new ArrayList<>();
        buttons.add(new AlertDialogButton(AlertDialogButton.Type.POSITIVE, "ОК", null));

        router.buildAlertDialog(router.getString(R.string.dialog_message_payment_limit), true, buttons).show();
    }

    @Override
    public void goToCardManager() {
        getRouter().goToCardManager();
    }

    /**
     * Fetches the cards each time the selector opens. A new-card placeholder with binding ID -1 is
     * inserted at index 0 so it is listed first, which needs the returned list to be mutable.
     * Picking any entry sets it on the view and closes the selector.
     */
    @Override
    public void showCardSelector() {
        MixpanelUtils.sendEventWithUserInfo(R.string.appmetrica_payment_change_debit_card);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_change_debit_card);
        final PaymentActivity router = getRouter();
        if (router == null) return;

        router.showProcessWaiting();
        interactor.getUserCards(new SubRX<>(new SubRX.IFinally<List<Card>>() {
            @Override
            public void onFinally(List<Card> list, Throwable throwable) {
                router.hideProcessWaiting();
                if (throwable != null) {
                    router.showToast("Ошибка при запросе");
                    throwable.printStackTrace();
                } else {
                    Card card = new Card();
                    card.setMaskedCardNumber(router.getString(R.string.new_card));
                    card.setBindingId(-1);
                    list.add(0, card);

                    final ISelfPaymentView view = getView();
                    view.showCardSelector(list, new ICardSelector.evSelector() {
                        @Override
                        public void onSelected(Card card) {
                            view.setCard(card);
                            view.hideCardSelector();
                        }
                    });
                }
            }
        }));
    }

    /**
     * Failures are only printed. On success the list is kept in userCards and its size is shown on
     * the view.
     */
    private void loadUserCards() {
        final PaymentActivity router = getRouter();
        if (router == null) return;

        router.showProcessWaiting();
        interactor.getUserCards(new SubRX<>(new SubRX.IFinally<List<Card>>() {
            @Override
            public void onFinally(List<Card> list, Throwable throwable) {
                router.hideProcessWaiting();
                if (throwable != null) {
                    throwable.printStackTrace();
                } else {
                    userCards = list;

                    if (userCards == null) return;
                    getView().showCountCards(userCards.size());
                }
            }
        }));
    }

    @Override
    public void btnHistoryPaymentsClicked() {
        getRouter().goToPaymentsFromAllCards();
    }
}
