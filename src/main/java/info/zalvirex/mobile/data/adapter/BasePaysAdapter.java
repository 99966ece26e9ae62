/*
 * Presents payment records as a list with one extra header row at position zero, and leaves
 * building and filling that header to subclasses. Adapter positions are one ahead of the Realm
 * results: getCount adds one, getItem subtracts one, and getItemType maps position zero to HEADER
 * and every other position to PAY. getView either builds a new holder for the position's type or
 * reuses the tagged one, then fills it. Each pay row's repeat button replaces the activity's
 * container with a payment screen and adds that change to the back stack.
 */
package info.zalvirex.mobile.data.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.view.CardTextView;
import info.zalvirex.mobile.data.model.realm.PayRealm;
import info.zalvirex.mobile.fragment.payment.PaymentDummyFragment;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.framework.ZalviRexActivity;
import info.zalvirex.mobile.framework.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Locale;

public abstract class BasePaysAdapter extends WrapRealmAdapter<PayRealm> {
    private Realm mRealm;
    private View.OnClickListener mOnClickListener;
    private ZalviRexActivity mActivity;

    public BasePaysAdapter(Activity activity, Realm realm, RealmResults<PayRealm> realmResults, View.OnClickListener onClickListener) {
        super(activity, realmResults, true);
        this.mRealm = realm;
        this.mOnClickListener = onClickListener;
        // The cast requires the activity to be a ZalviRexActivity; any other Activity throws
        // ClassCastException here.
        this.mActivity = (ZalviRexActivity) activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuse depends on getViewTypeCount and getItemViewType, which ensure a recycled view
        // already holds the right holder type, and on every holder view carrying its holder as the
        // tag.
        if (convertView == null) {
            viewHolder = initViewHolder(position, parent);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillViewHolder(position, viewHolder);
        return viewHolder.convertView;
    }

    private ViewHolder initViewHolder(int position, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Type type = getItemType(position);
        switch (type) {
            case HEADER:
                viewHolder = initHeader(parent);
                break;
            case PAY:
                viewHolder = initPay(parent);
                break;
        }
        return viewHolder;
    }

    private ViewHolder initPay(ViewGroup parent) {
        View view = inflater.inflate(R.layout.pay_item, parent, false);
        PayViewHolder payViewHolder = new PayViewHolder();
        payViewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
        payViewHolder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        payViewHolder.tvClientName = (TextView) view.findViewById(R.id.tvClientName);
        payViewHolder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        payViewHolder.ibRepeatPay = (ImageButton) view.findViewById(R.id.ibRepeatPay);

        // The rouble sign only gets its typeface once, at inflation, so it is not kept in the
        // holder.
        TextView tvMoneyRuble = (TextView) view.findViewById(R.id.tvMoneyRuble);
        Utils.setMediumRubleTypeface(tvMoneyRuble);

        view.setTag(payViewHolder);
        payViewHolder.convertView = view;
        payViewHolder.ctvCardID = (CardTextView) view.findViewById(R.id.ctvCardID);
        // The card id and auto-payment label are hidden once here, and fillViewHolder never shows
        // them, so they stay hidden through reuse.
        payViewHolder.ctvCardID.setVisibility(View.GONE);
        payViewHolder.tvAutoPaymentIsActive = (TextView) view.findViewById(R.id.tvAutoPaymentIsActive);
        payViewHolder.tvAutoPaymentIsActive.setVisibility(View.GONE);
        return payViewHolder;
    }

    private void fillViewHolder(final int position, ViewHolder abstractViewHolder) {
        switch (getItemType(position)) {
            case HEADER:
                fillHeader(abstractViewHolder);
                break;
            case PAY:
                PayViewHolder viewHolder = (PayViewHolder) abstractViewHolder;
                final PayRealm item = getItem(position);
                viewHolder.tvDay.setText(getDayString(item.getDate()));
                viewHolder.tvMonth.setText(getMonth(item.getDate()));
                viewHolder.tvClientName.setText(item.getClientName());
                // Math.ceil rounds up but keeps a double, so 149.2 is shown as "150.0".
                viewHolder.tvMoney.setText(String.valueOf(Math.ceil(item.getMoney())));

                // The listener is rebuilt on every bind so that a recycled row's button captures
                // the item now shown, not the item it first displayed.
                viewHolder.ibRepeatPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Below API 19 the placeholder fragment is opened instead of the web
                        // payment screen; either way, addToBackStack returns Back to this list.
                        if (Build.VERSION.SDK_INT < 19) {
                            getZalviRexActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, new PaymentDummyFragment())
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            getZalviRexActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, PaymentWebFragment.getInstance(item.getMoney(), Integer.valueOf(item.getPayedIdAbon())))
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals give HEADER 0 and PAY 1, which stay below getViewTypeCount as the framework
        // requires.
        return getItemType(position).ordinal();
    }

    public Type getItemType(int position) {
        if (position == 0) {
            return Type.HEADER;
        } else {
            return Type.PAY;
        }
    }

    @Override
    public PayRealm getItem(int position) {
        PayRealm item = null;
        Type type = getItemType(position);
        switch (type) {
            case PAY:
                // Skips the header row, so position 3 reads result index 2.
                item = super.getItem(position - 1);
                break;
            case HEADER:
                // The header has no record and gets null.
                break;
        }
        return item;
    }

    @Override
    public int getViewTypeCount() {
        return Type.values().length;
    }

    @Override
    public int getCount() {
        // Empty results still give a count of 1, the header alone.
        return realmResults.size() + 1;
    }

    private static class PayViewHolder extends ViewHolder {
        TextView tvDay, tvMonth, tvClientName, tvMoney, tvAutoPaymentIsActive;
        CardTextView ctvCardID;
        ImageButton ibRepeatPay;
    }

    private String getDayString(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String getMonth(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        // The short month name follows the device locale and time zone, and dots are stripped so
        // that abbreviations print without a trailing period.
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).replace(".", "");
    }

    protected Realm getRealm() {
        return mRealm;
    }

    protected ZalviRexActivity getZalviRexActivity() {
        return mActivity;
    }

    /**
     * The returned holder must have its convertView set and be stored as that view's tag, as
     * initPay does, or getView fails when the view is reused.
     */
    protected abstract ViewHolder initHeader(ViewGroup parent);

    protected abstract void fillHeader(ViewHolder viewHolder);


    public static abstract class ViewHolder {
        View convertView;
    }

    public enum Type {
        HEADER, PAY
    }
}
