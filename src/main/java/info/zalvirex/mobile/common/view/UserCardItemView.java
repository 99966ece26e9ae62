/*
 * Displays one saved payment card with its masked number, its expiry and an auto-payment switch.
 * Switch changes, hint taps and delete taps are passed on to its presenter. A guard flag separates
 * switch changes made by code from those made by the user, so only user changes reach the
 * presenter. The card is supplied through init(Card) and changed in place by the switch listener,
 * and the presenter reads it back through getCard.
 */
package info.zalvirex.mobile.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Date;

import javax.inject.Inject;

@Layout(value = R.layout.card_view)
public class UserCardItemView extends AViperView<IUserCardPresenter> {

    @Inject
    IUserCardPresenter presenter;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ctvCardID)
    CardTextView CardTextView;
    @BindView(R.id.tvExpiredDate)
    TextView tvExpiredDate;
    @BindView(R.id.swAutoPaymentActive)
    Switch swAutoPaymentActive;
    @BindView(R.id.llAutoPaymentActiveHint)
    LinearLayout llAutoPaymentActiveHint;

    private Card currentCard;

    /**
     * True from a code-driven setChecked until the listener consumes it.
     */
    private boolean isSystemChangeAutoPaymentStatus;

    public UserCardItemView(@NonNull Fragment fragment) {
        super(fragment);
        init();
    }

    public UserCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Stays disabled until init(Card) supplies a card, since the listener writes to
        // currentCard.
        swAutoPaymentActive.setEnabled(false);
        swAutoPaymentActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
                int resource = enable ? R.drawable.bg_card_active : R.drawable.bg_card_disable;
                Drawable drawable = ContextCompat.getDrawable(getContext(), resource);
                ivBackground.setImageDrawable(drawable);
                // The card is updated before the presenter is told, so the presenter reads the new
                // state from getCard().
                currentCard.setAutoPaymentStatus(enable);

                // Changes made by setAutoPaymentStatus are not reported to the presenter
                if (isSystemChangeAutoPaymentStatus) {
                    isSystemChangeAutoPaymentStatus = false;
                    return;
                }

                presenter.onChangeAutoPaymentStatus();
            }
        });
        llAutoPaymentActiveHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showOfferAgreement();
            }
        });
    }

    @Override
    public IUserCardPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        Activity activity = getActivity();
        if (activity != null) {
            PaymentActivity paymentActivity = (PaymentActivity) activity;
            paymentActivity.getPaymentComponent().inject(this);
        }
    }

    public void init(Card card) {
        this.currentCard = card;
        CardTextView.setText(card.getMaskedCardNumber());
        swAutoPaymentActive.setEnabled(true);
        setAutoPaymentStatus(card.isAutoPaymentStatus());
        // setChecked fires the listener only when the checked state actually changes. If the
        // card's status already matches the switch, the flag would stay set and swallow the user's
        // next toggle, so clearing it here prevents that.
        isSystemChangeAutoPaymentStatus = false;

        Date expiration = card.getExpiration();
        if (expiration == null) return;
        String s = String.valueOf(expiration.getYear());

        // getMonth() is zero-based, hence the +1. getYear() counts from 1900, so only its last two
        // characters are kept. For example, a getMonth() of 0 gives text starting with 1/.
        String cardExpiredDate = (expiration.getMonth() + 1) + "/" + s.substring(s.length() - 2);
        tvExpiredDate.setText(cardExpiredDate);
    }

    public Card getCard() {
        return currentCard;
    }

    public void setAutoPaymentStatus(boolean newValue) {
        isSystemChangeAutoPaymentStatus = true;
        swAutoPaymentActive.setChecked(newValue);
    }

    /**
     * Reapplies the stored card, which resets the switch to the card's current status.
     */
    public void reinit() {
        init(currentCard);
    }

    @OnClick(R.id.btnDeleteCard)
    public void onDeleteCard() {
        presenter.onDeleteClicked();
    }
}
