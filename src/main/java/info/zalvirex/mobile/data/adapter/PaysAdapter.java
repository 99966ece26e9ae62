/*
 * Lists payments in a RecyclerView and reserves one extra slot whose view comes from an external
 * IItemProvider. The provider reports the position it occupies, and the item count grows by one
 * for it. getItem returns null at that slot and shifts every later position down by one, and the
 * slot's view type sends both holder creation and binding to the provider. Payment rows show the
 * day, the short month name, the client name and the amount rounded up, and pass taps to
 * OnItemClick.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.view.CardTextView;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.refactor.model.Pay;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaysAdapter extends ABaseRvAdapter<Pay, RecyclerView.ViewHolder> {
    private static final int TYPE_LOCAL_DATA = 0;
    private static final int TYPE_PROVIDER_DATA = 1;

    public interface OnItemClick {
        void onClick(Pay pay);
    }

    /**
     * Supplies one foreign row: getViewHolder creates its holder, bindView fills it, and
     * getPosition gives the adapter position it occupies among the combined items.
     */
    public interface IItemProvider {
        RecyclerView.ViewHolder getViewHolder();
        void bindView(RecyclerView.ViewHolder holder);
        int getPosition();
    }

    private LayoutInflater inflater;
    private OnItemClick onItemClick;
    private IItemProvider itemProvider;

    public PaysAdapter(Context context, IItemProvider provider, OnItemClick onItemClick){
        this.itemProvider = provider;
        this.onItemClick = onItemClick;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROVIDER_DATA){
            // This view type is returned only while a provider exists, so itemProvider is non-null
            // here; the parent is not passed, so the provider builds its view on its own.
            return itemProvider.getViewHolder();
        } else {
            return initPay(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (itemProvider != null && itemProvider.getPosition() == position){
            return TYPE_PROVIDER_DATA;
        } else {
            return TYPE_LOCAL_DATA;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pay pay = getItem(position);
        if (pay == null){
            // Это пустая позиция для додаваемых данных провайдера
            if (itemProvider != null){
                itemProvider.bindView(holder);
            }
        } else {
            // A non-null item always sits at a local-type position, so the holder came from
            // initPay.
            fillPay(((PayViewHolder) holder), pay);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (itemProvider != null){
            // The provider adds exactly one position; for example, three payments plus a provider
            // give four rows.
            size++;
        }
        return super.getItemCount() + size;
    }

    @Nullable
    @Override
    public Pay getItem(int position) {
        if (itemProvider != null){
            if (position == itemProvider.getPosition()){
                // Это позиция провайдера, поэтому там нет данных
                return null;
            }
            // Example with the provider at 1 and payments A, B and C: positions 0, 1, 2 and 3 give
            // A, null, B and C.
            if (position > itemProvider.getPosition()){
                // Позиция данных начинается с 0 и заканчвается на super.getitemCount()
                // но к данным добавляется дополнительная позиция провайдера,
                // поэтому мы должны уменьшить позицию на 1,
                // чтобы в данных все попало на свои места
                position--;
            }
        }
        return super.getItem(position);
    }

    private static class PayViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvMonth, tvClientName, tvMoney;
        TextView tvAutoPaymentIsActive;
        ImageButton ibRepeatPay;
        CardTextView ctvCardID;

        public PayViewHolder(View itemView) {
            super(itemView);
        }

    }

    private RecyclerView.ViewHolder initPay(ViewGroup parent) {
        View view =  inflater.inflate(R.layout.pay_item, parent, false);
        PayViewHolder holder = new PayViewHolder(view);
        holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
        holder.tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        holder.tvClientName = (TextView) view.findViewById(R.id.tvClientName);
        holder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        holder.ibRepeatPay = (ImageButton) view.findViewById(R.id.ibRepeatPay);
        TextView tvMoneyRuble = (TextView) view.findViewById(R.id.tvMoneyRuble);
        Utils.setMediumRubleTypeface(tvMoneyRuble);
        view.setTag(holder);
        holder.ctvCardID = (CardTextView) view.findViewById(R.id.ctvCardID);
        // The card number and the auto-payment label are hidden once here, and fillPay never shows
        // them again.
        holder.ctvCardID.setVisibility(View.GONE);
        holder.tvAutoPaymentIsActive = (TextView) view.findViewById(R.id.tvAutoPaymentIsActive);
        holder.tvAutoPaymentIsActive.setVisibility(View.GONE);

        return holder;
    }

    private void fillPay(PayViewHolder holder, final Pay pay){
        Date date;
        if (pay.getDate() != null) {
            date = pay.getDate();
        } else {
            date = new Date();
        }

        holder.tvDay.setText(getDayString(date.getTime()));
        holder.tvMonth.setText(getMonth(date.getTime()));
        holder.tvClientName.setText(pay.getClientName());
        // The amount is rounded up before display, so 12.3 gives the text "13.0".
        holder.tvMoney.setText(String.valueOf(Math.ceil(pay.getMoney())));

        // The listener is set again on each bind so that a recycled row reports the payment it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null){
                    onItemClick.onClick(pay);
                }
            }
        });
    }

    private String getDayString(long date){
        // Uses the default time zone, so the day shown follows the device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String getMonth(long date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Gives the locale's short month name with any dots removed; for example, a French "janv."
        // becomes "janv".
        String monthString = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).replace(".","");
        return monthString;
    }
}
