/*
 * Drives the self-payment screen, where the user types an amount, picks a saved card and turns
 * auto-payment on or off, while every action button forwards to the injected presenter. The
 * presenter pushes state in through setCard, setPaymentValue, setAutoPayment and showCardSelector.
 * The amount field's text watcher parses what the user types and feeds the result back through
 * setPaymentValue. The fields activeCard and paymentValue hold the current choice. The two
 * one-shot flags isSystemChange and isIgnorePaymentInput keep the watcher from reparsing text the
 * code itself wrote. inject() must run before any handler fires, because every click handler
 * dereferences presenter.
 */
package info.zalvirex.mobile.fragment.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.view.CardRecyclerView;
import info.zalvirex.mobile.common.view.CardTextView;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.framework.NumberInputFilter;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.AViperActivity;
import info.zalvirex.mobile.viper.AViperFragment;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

@Layout(R.layout.self_payment_new)
public class SelfPaymentFragmentNew extends AViperFragment<ISelfPaymentPresenter> implements ISelfPaymentView {

    /**
     * Assigned by the members injector when inject() runs; each click handler below forwards to
     * it.
     */
    @Inject
    ISelfPaymentPresenter presenter;
    @BindView(R.id.etPay)
    EditText etPay;
    @BindView(R.id.llCardManagerContainer)
    LinearLayout llCardManagerContainer;
    @Nullable
    @BindView(R.id.llCardsContainer)
    LinearLayout llCardsContainer;
    @BindView(R.id.rlCurrentCardID)
    RelativeLayout llCurrentCardID;
    @BindView(R.id.tvCardID)
    CardTextView ctvCardID;
    @BindView(R.id.tvAutoPaymentIsActive)
    TextView tvAutoPaymentIsActive;
    @BindView(R.id.tvAutoPaymentIsNotActive)
    TextView tvAutoPaymentIsNotActive;
    @BindView(R.id.btnPay)
    Button btnPay;
    @Nullable
    @BindView(R.id.swAutoPaymentActive)
    SwitchCompat swAutoPaymentActive;
    @BindView(R.id.rlCardManager)
    RelativeLayout rlCardManager;
    @Nullable
    @BindView(R.id.rlAutoPay)
    RelativeLayout rlAutoPay;
    @BindView(R.id.llAutoPaymentActiveHint)
    LinearLayout llAutoPaymentActiveHint;
    @BindView(R.id.clvCards)
    CardRecyclerView clvContainer;
    @BindView(R.id.ivCloseCardsView)
    ImageView ivCloseCardsView;
    @Nullable
    @BindView(R.id.llCountCardsContainer)
    LinearLayout llCountCardsContainer;
    @BindView(R.id.tvCountCards)
    TextView tvCountCards;
    /**
     * Set when a leading zero is stripped from the typed amount, so the same callback rewrites the
     * field; cleared again right after.
     */
    boolean isFirstSymbolZero = false;
    private PaymentWebFragment.OnPaymentListener listener;
    private Card activeCard;
    private float paymentValue;
    private boolean isSystemChange;

    /**
     * Set by setPaymentValue(value, true) just before it calls setText, so the text-change
     * callback that setText triggers is consumed instead of parsing the value just written.
     */
    private boolean isIgnorePaymentInput;

	/**
	 * The host activity is cast to PaymentActivity, so attaching this fragment to any other
	 * activity throws ClassCastException here.
	 */
	@Override
	public void inject()
	{
		((PaymentActivity)getActivity()).getPaymentComponent().inject(this);
	}

	@Override
	public ISelfPaymentPresenter getPresenter()
	{
		return presenter;
	}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the switch listener is attached, so restoring the stored auto-payment flag
        // neither sends analytics nor writes storage back.
        setCard(null);
        hideCardSelector();
        llCurrentCardID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showCardSelector();
            }
        });
        rlCardManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToCardManager();
            }
        });

        etPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    ((AViperActivity) getActivity()).hideKeyBoard();
            }
        });

        etPay.setFilters(new InputFilter[]{new NumberInputFilter(9, 2)});
        etPay.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence sText, int start, int before, int count) {
                // Each guard swallows exactly one callback and then clears its flag, so the next
                // real edit is parsed again.
                if (isSystemChange) {
                    isSystemChange = false;
                    return;
                }
                if (isIgnorePaymentInput)
                {
                    isIgnorePaymentInput = false;
                    return;
                }
                String text = sText.toString();
                float result = 0f;

                // A leading zero followed by a digit is dropped, e.g. "05" becomes "5" and the
                // field is rewritten to "5"; "0.5" is left alone because its second character is
                // not a digit.
                if (text.trim().length() > 1 && text.charAt(0) == '0' && Character.isDigit(text
                        .charAt(1)))
                {
                    text = text.substring(1, text.length());
                    isFirstSymbolZero = true;
                }

                try
                {
                    // A comma is accepted as the decimal separator; text that does not parse, such
                    // as an empty field, leaves result at 0.
                    result = Float.parseFloat(text.replace(',', '.'));
                }
                catch (NumberFormatException ignored){}

                // A lone separator fails to parse, so the field is rewritten to "0".
                if (text.equals(".") || text.equals(","))
                {
                    setPaymentValue(result, true);
                }
                else if (isFirstSymbolZero){
                    setPaymentValue(result, true);
                    isFirstSymbolZero = false;
                }
                else {
                    // "1,5" is rewritten to "1.5"; that setText re-enters this callback, which
                    // parses 1.5 without the comma, and this call then also stores 1.5.
                    if (text.contains(",")) {
                        etPay.setText(text.replaceAll(",", "."));
                        etPay.setSelection(etPay.getText().length());
                    }

                    setPaymentValue(result, false);
                }
            }
        });

        llAutoPaymentActiveHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showOfferAgreement();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startPaymentAction();
            }
        });
        // Consumes clicks so they do not reach the views underneath
        llCardsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivCloseCardsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCardSelector();
            }
        });
        // With a card selected, the toggle logs an activate or deactivate event carrying the
        // amount and the card's binding id; without a card, it saves the choice, which
        // setCard(null) later restores.
        swAutoPaymentActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                setTextAutoPayment(getTextAutoPayment());

                if (activeCard != null) {
                    int idMix = (isChecked ? R.string.mixpanel_activate_auto_pay : R.string.mixpanel_deactivate_auto_pay);
                    MixpanelUtils.sendEventWithUserInfo(idMix,
                            Arrays.asList(R.string.mix_sum, R.string.mixpanel_property_id_card),
                            Arrays.asList(String.valueOf(getPaymentValue()), String.valueOf((activeCard.getBindingId()))));
                    AppMetricaUtils.sendEvent(true, idMix, Arrays.asList(R.string.mix_sum, R.string.mixpanel_property_id_card),
                            Arrays.asList(String.valueOf(getPaymentValue()), String.valueOf((activeCard.getBindingId()))));
                }

                if (activeCard == null) {
                    App.getStorage().put("KEY_AUTOPAYMENT_ACTIVE_FLAG", isChecked).apply();
                }
            }
        });

        tvAutoPaymentIsNotActive.setVisibility(View.GONE);
        setCurrentCurdID(null);
    }

    @Override
    public void setCurrentCurdID(String id) throws NumberFormatException {
        // A null id counts as empty; an empty or blank id hides the whole card row.
        int len = (id == null ? "" : id).trim().length();
        if (len < 4 && len == 0) {
            llCardManagerContainer.setVisibility(View.GONE);
            return;
        }
        llCardManagerContainer.setVisibility(View.VISIBLE);
        ctvCardID.setText(id.trim());
    }

    @Override
    public void setPaymentValue(float value, boolean isSystemChange) {
        // Negative input is stored as its absolute value, e.g. -3 becomes 3.
        paymentValue = Math.abs(value);
        // The flag must be set before setText below, because the watcher reads it during that
        // call.
        this.isIgnorePaymentInput = isSystemChange;
        btnPay.setEnabled(paymentValue > -1);
        if (isIgnorePaymentInput) {
            // Whole values are written without a fraction, so 5.0 shows as "5" while 2.5 shows as
            // "2.5"; the cursor then moves to the end.
            etPay.setText(paymentValue % 1 == 0 ? String.valueOf((int) paymentValue) : String.valueOf(paymentValue));
            etPay.setSelection(etPay.getText().length());
        }
    }

    @Override
    public float getPaymentValue() {
        return paymentValue;
    }

    @Override
    public boolean isAutoPaymentActive() {
        // Reports false when the layout has no switch.
        return swAutoPaymentActive != null && swAutoPaymentActive.isChecked();
    }

    @Override
    public void setAutoPayment(boolean isAutoPayment) {
        if (swAutoPaymentActive != null)
            swAutoPaymentActive.setChecked(isAutoPayment);
    }

    @Override
    public void setOnPaymentListener(PaymentWebFragment.OnPaymentListener el) {
        listener = el;
    }

    @Override
    public boolean isAnotherCard() {
        return false;
    }

    @Override
    public PaymentWebFragment.OnPaymentListener getOnPaymentListener() {
        return listener;
    }

    @Deprecated
    @Override
    public void showAutoPaymentHint(boolean needShow) {
        rlAutoPay.setVisibility(needShow ? View.VISIBLE : View.GONE);
        swAutoPaymentActive.setChecked(false);
    }

    /**
     * With no card, the auto-pay row is shown and the switch restored from storage, defaulting to
     * on. A card with binding id -1 forces the row visible and auto-pay on. Any other card mirrors
     * its own auto-payment status. Without the row, only the card is stored.
     */
    @Override
    public void setCard(@Nullable Card newCard) {
        activeCard = newCard;
        boolean visible = activeCard == null;
        if (rlAutoPay == null) {
            return;
        }
        rlAutoPay.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            setAutoPayment(App.getStorage().getBoolean("KEY_AUTOPAYMENT_ACTIVE_FLAG", true));
        } else {
            boolean autoPaymentStatus = activeCard.isAutoPaymentStatus();
            if (activeCard.getBindingId() == -1) {
                rlAutoPay.setVisibility(View.VISIBLE);
                autoPaymentStatus = true;
            }
            setCurrentCurdID(activeCard.getMaskedCardNumber());
            // Once onViewCreated has attached the switch listener, a state change made here fires
            // it and logs an analytics event for this card.
            setAutoPayment(autoPaymentStatus);
            setAutoPaymentIsActive(autoPaymentStatus && activeCard.getBindingId() != -1);
            // For binding id -1, the false passed just above is overridden, and the hint text is
            // recomputed from the switch.
            if (activeCard.getBindingId() == -1) {
                setAutoPaymentIsActive(true);
                setTextAutoPayment(getTextAutoPayment());
            } else {
                tvAutoPaymentIsNotActive.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Card getCard() {
        return activeCard;
    }

    @Override
    public void showCardSelector(List<Card> lsCards, ICardSelector.evSelector el) {
        // Hands the list and the selection callback to the recycler before revealing the overlay;
        // the close icon hides it again.
        clvContainer.setData(lsCards, el);
        llCardsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCardSelector() {
        if (llCardsContainer != null)
            llCardsContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAutoPaymentIsActive(boolean isActive) {
        // Passing false hides only the active label and leaves the not-active label as it was.
        tvAutoPaymentIsActive.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            tvAutoPaymentIsActive.setText(getString(R.string.text_last_used_card));
            tvAutoPaymentIsNotActive.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTextAutoPayment(String sts) {
        boolean isEmpty = TextUtils.isEmpty(sts);
        setAutoPaymentIsActive(!isEmpty);
        // setAutoPaymentIsActive writes its default text first, so this call must come after it to
        // show the caller's text.
        tvAutoPaymentIsActive.setText(sts);
        Card card = activeCard;
        if (isEmpty) {
            if (card != null && card.getBindingId() == -1) {
                // For a card with binding id -1 and no text, the not-active label appears only
                // while the switch is off.
                tvAutoPaymentIsNotActive.setVisibility(swAutoPaymentActive.isChecked() ? View.GONE : View.VISIBLE);
            }
        }
    }
    
    @Nullable
    private String getTextAutoPayment() {
    	String text = null;
    	boolean isActive = swAutoPaymentActive.isChecked();
    	Card card = activeCard;
    	if (card != null && card.getBindingId() != -1) {
    		if (card.isAutoPaymentStatus()) {
    			text = getString(R.string.text_last_used_card);
    		}
    	} else {
    		if (isActive) {
    			text = getString(R.string.text_will_added_autopayment);
    		}
    	}
    	return text;
    }

    @Override
    public void showCountCards(int count) {
        if (llCountCardsContainer == null) {
            return;
        }
        // A count of zero hides the badge instead of showing "0".
        if (count == 0) {
            llCountCardsContainer.setVisibility(View.GONE);
        } else {
            llCountCardsContainer.setVisibility(View.VISIBLE);
            tvCountCards.setText(String.valueOf(count));
        }
    }

	/**
	 * Forwards to the presenter first, then logs the same open event to both analytics services.
	 */
	@OnClick(R.id.rlHistoryPayments) public void onHistoryPaymentsClicked() {
		presenter.btnHistoryPaymentsClicked();
		MixpanelUtils.sendEventWithUserInfo(R.string.metrica_payments_open);
		AppMetricaUtils.sendEvent(true, R.string.metrica_payments_open);
	}
}
