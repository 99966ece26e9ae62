/*
 * Shows a pay-it-yourself header row with an amount field and a pay button, built by initHeader
 * and filled by fillHeader as overrides of the base adapter's header hooks. The button is enabled
 * only while the field holds a nonzero integer. The Done key or a button tap runs actionPay, which
 * parses the amount, hides the keyboard and opens a PaymentWebFragment in R.id.container on the
 * back stack. That fragment gets whatever listener registerPaymentListener last stored, so the
 * listener is read at tap time, not when the header is built.
 */
package info.zalvirex.mobile.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.PayRealm;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.framework.KeyboardUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.SimpleTextWatcher;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;
import io.realm.RealmResults;

@Deprecated()
public class SelfPaysAdapter extends BasePaysAdapter {
    private String TAG = getClass().getSimpleName();

    /**
     * Handed to every PaymentWebFragment that actionPay creates; stays null until
     * registerPaymentListener is called with a listener.
     */
    private PaymentWebFragment.OnPaymentListener paymentListener;

    public SelfPaysAdapter(Activity context, Realm realm, RealmResults<PayRealm> items) {
        super(context, realm, items, null);
    }

    /**
     * Passing null is accepted and clears the stored listener; only a non-null registration is
     * logged.
     */
    public void registerPaymentListener(PaymentWebFragment.OnPaymentListener listener) {
        if (listener != null) Log.d(TAG, "Payment listener has been registered");

        paymentListener = listener;
    }

    @Override
    protected ViewHolder initHeader(ViewGroup parent) {
        final View view = inflater.inflate(R.layout.self_payment_header, parent, false);

        final SelfViewHolder holder = new SelfViewHolder();

        holder.etPay = (EditText) view.findViewById(R.id.etPay);
        // Reads the field itself rather than the s argument. Empty text and integers equal to zero
        // disable the button, so "0" and "   " disable it while "150" enables it.
        holder.etPay.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = holder.etPay.getText().toString().trim();
                if (str.isEmpty() || Integer.valueOf(str) == 0) {
                    holder.btnPay.setEnabled(false);
                } else {
                    holder.btnPay.setEnabled(true);
                }
            }
        });
        // The keyboard's Done action takes the same path as a button tap and consumes the event;
        // other editor actions fall through.
        holder.etPay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    actionPay((SelfViewHolder) holder);
                    return true;
                }
                return false;
            }
        });
        // A touch on a field holding exactly "0" clears it so the user types a fresh amount; any
        // other text keeps its content and moves the cursor to the touched character. Returning
        // false lets the EditText still handle the touch itself.
        holder.etPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int offset = holder.etPay.getOffsetForPosition(event.getX(), event.getY());
                String amount = holder.etPay.getText().toString();
                if ("0".equals(amount)) {
                    holder.etPay.setText("");
                } else {
                    holder.etPay.setSelection(offset);
                }
                KeyboardUtils.showKeyboard(context, v);
                return false;
            }
        });
        holder.btnPay = (Button) view.findViewById(R.id.btnPay);
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionPay((SelfViewHolder) holder);
            }
        });
        // Applies the ruble-sign typeface to the currency label next to the amount.
        Utils.setLightRubleTypeface((TextView) view.findViewById(R.id.tvPayRuble));

        view.setTag(holder);
        holder.convertView = view;
        return holder;
    }

    @Override
    protected void fillHeader(ViewHolder holder1) {
        SelfViewHolder h = (SelfViewHolder) holder1;

        User user = ProfileHelper.getCurrentUser();
        if (user == null) return;
        // The recommended payment is rounded up and cut to an int, so 499.10 becomes "500".
        // Setting the text fires the watcher above, which refreshes the button's enabled state.
        // With no current user the field is left as it was.
        h.etPay.setText(String.valueOf((int) Math.ceil(user.getRecommendedPay())));
    }

    /**
     * Reads the field, not the button state, so it rechecks the input itself. Empty text, zero and
     * negative values all show the same toast and open nothing.
     */
    private void actionPay(SelfViewHolder holder) {
        String tmp = holder.etPay.getText().toString();
        if (tmp.isEmpty()) {
            Toast.makeText(getZalviRexActivity(), getZalviRexActivity().getString(R.string.msg_enter_payment_amount), Toast.LENGTH_SHORT).show();
            return;
        }

        // Parsed as a float here while the watcher parses an integer, so this path also accepts
        // values such as "12.5".
        float amount = Float.valueOf(tmp);
        if (amount > 0) {
            // The keyboard is hidden before the fragment replaces this screen.
            hideKeyboard(holder);

            PaymentWebFragment paymentFragment = PaymentWebFragment.getInstance(amount, null);
            paymentFragment.setPaymentListener(paymentListener);
            // Replacing the container and adding the transaction to the back stack lets Back
            // return to this list.
            getZalviRexActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, paymentFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            Toast.makeText(getZalviRexActivity(), getZalviRexActivity().getString(R.string.msg_enter_payment_amount), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard(SelfViewHolder holder) {
        InputMethodManager imm = (InputMethodManager) getZalviRexActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(holder.etPay.getWindowToken(), 0);
    }

    /**
     * Header holder that keeps the amount field and the pay button together for actionPay and
     * fillHeader.
     */
    private class SelfViewHolder extends ViewHolder {
        EditText etPay;
        Button btnPay;
    }
}
