/*
 * Handles a saved card's actions for UserCardItemView, with CardManagerFragment as router. A
 * switch toggle is logged and sent to the interactor while a waiting indicator shows, and on
 * failure the view is rolled back. The offer hint opens a text screen. A delete tap is logged with
 * the card's last four characters and passed to the router by binding id.
 */
package info.zalvirex.mobile.common.view;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.agreement.WebTextActivity;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.models.AutoPaymentResult;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.APresenter;

import java.util.Collections;

public class UserCardPresenter extends APresenter<UserCardItemView, CardManagerFragment> implements IUserCardPresenter {

    private PaymentInteractor interactor;

    public UserCardPresenter(PaymentInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
        //ignore
    }

    @Override
    public void onStop() {
        //ignore
    }

    @Override
    public void onChangeAutoPaymentStatus() {
        final CardManagerFragment router = getRouter();
        final UserCardItemView view = getView();

        final Card card = view.getCard();
        if (card != null) {
            // The view has already written the new switch state into the card, so a false status
            // here means the user turned auto-payment off.
            int eventId = !card.isAutoPaymentStatus() ?
                    R.string.mixpanel_deactivate_auto_pay_into_card : R.string.mixpanel_activate_auto_pay_into_card;
            MixpanelUtils.sendEventWithUserInfo(eventId,
                    Collections.singletonList(R.string.mixpanel_property_id_card),
                    Collections.singletonList(String.valueOf(card.getBindingId())));
        }

        // A null card logs nothing and sends no request.
        if (card == null) return;

        router.showProcessWaiting();

        // The request carries the new status and the binding id. An error or an unsuccessful
        // result sends the view back to the opposite state through setAutoPaymentStatus, whose
        // guard flag keeps that rollback from calling this method again.
        interactor.setAutoPaymentStatus(new SubRX<>(new SubRX.IFinally<AutoPaymentResult>() {
            @Override
            public void onFinally(AutoPaymentResult result, Throwable throwable) {
                getRouter().hideProcessWaiting();
                if (throwable == null && result.isSuccess()) {
                    // Only enabling is reported to the router; disabling just shows the toast.
                    if (card.isAutoPaymentStatus()) getRouter().onChangeAutoPaymentStatus(card);

                    router.showToast("Автоплатеж по карте " + (card.isAutoPaymentStatus() ? "активен" : "отключен"));
                } else {
                    // Roll the switch back to the previous state
                    view.setAutoPaymentStatus(!card.isAutoPaymentStatus());
                    router.showToast("Ошибка при выполнении");
                }
            }
        }), card.isAutoPaymentStatus(), card.getBindingId());
    }

    @Override
    public void showOfferAgreement() {
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_openned_description_auto_payment);
        MixpanelUtils.sendEventWithUserInfo(R.string.mixpanel_open_offer_auto_pay);
        WebTextActivity.show(getRouter().getContext(), "any string");
    }

    @Override
    public void onDeleteClicked() {
        CardManagerFragment router = getRouter();
        Card card = getView().getCard();
        // Without a card an error toast is shown, and nothing is logged or deleted.
        if (card == null) {
            router.showToast("Ошибка при удалении карты");
            return;
        }

        // For a nine-character masked number made of four asterisks, a space and 1234, length - 4
        // is 5 and lastDigit becomes 1234. Numbers of four or fewer characters send an empty
        // string.
        int length = card.getMaskedCardNumber().length();
        String lastDigit = "";
        if (length > 4) lastDigit = card.getMaskedCardNumber().substring(length - 4);

        MixpanelUtils.sendEventWithUserInfo(R.string.appmetrica_payment_deleting_card,
                Collections.singletonList(R.string.metrica_event_attribute_number_card),
                Collections.singletonList(lastDigit));
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_deleting_card,
                Collections.singletonList(R.string.metrica_event_attribute_number_card),
                Collections.singletonList(lastDigit));
        getRouter().onDeleteClicked(card.getBindingId());
    }
}
