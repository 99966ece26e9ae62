/*
 * Lists phone numbers in a RecyclerView, with an optional trailing slot drawn by a
 * PaysAdapter.IItemProvider. The slot exists only while a provider is set and showProviderData is
 * true. It is then always the last position, getItem returns null for it, and both holder creation
 * and binding go to the provider. setShowProviderData toggles the slot and reports the insertion
 * or removal, and getSize gives the phone count without the slot. Phone rows show the number split
 * by Utils.getPhoneParts and pass taps to OnItemClick.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;

import java.util.ArrayList;

public class PhoneAdapterNew extends ABaseRvAdapter<Phone,RecyclerView.ViewHolder> {
    private static final int TYPE_LOCAL_DATA = 0;
    private static final int TYPE_PROVIDER_DATA = 1;
    private LayoutInflater inflater;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onClickItem(@Nullable Phone phone);
    }

    /**
     * Starts as true, so the slot appears as soon as a provider is set.
     */
    private boolean showProviderData = true;

    private PaysAdapter.IItemProvider itemProvider;

    public PhoneAdapterNew(Context context, OnItemClick onItemClick) {
        inflater = LayoutInflater.from(context);
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROVIDER_DATA){
            // This type is chosen only while a provider is set and shown, so itemProvider is
            // non-null here.
            return itemProvider.getViewHolder();
        } else {
            return initPhone(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three phones and the slot shown, the count is 4, so position 3 is the
        // provider slot and positions 0 to 2 are phones.
        if (itemProvider != null && showProviderData && position == getItemCount() - 1){
            return TYPE_PROVIDER_DATA;
        } else {
            return TYPE_LOCAL_DATA;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Phone phone = getItem(position);
        if (phone == null){
            // Это пустая позиция для додаваемых данных провайдера
            if (itemProvider != null){
                itemProvider.bindView(holder);
            }
        } else {
            fillPhone(((PhoneViewHolder) holder), phone);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (itemProvider != null && showProviderData){
            size++;
        }
        return super.getItemCount() + size;
    }

    /**
     * Phone count alone; unlike getItemCount, it never includes the provider slot.
     */
    public int getSize(){
        return super.getItemCount();
    }

    @Nullable
    @Override
    public Phone getItem(int position) {
        // Positions before the slot map straight onto the phone list, because the slot always
        // comes after the phones.
        if (itemProvider != null && showProviderData && position == getItemCount() - 1){
            return null;
        }
        return super.getItem(position);
    }

    public void setItemProvider(PaysAdapter.IItemProvider itemProvider) {
        this.itemProvider = itemProvider;
    }

    public void setShowProviderData(boolean showProviderData) {
        if (itemProvider != null){
            // Without a provider, or when the value does not change, nothing is stored or
            // notified, so no false insert or remove reaches the RecyclerView.
            if (this.showProviderData == showProviderData) return;
            this.showProviderData = showProviderData;
            if (showProviderData){
                // The phone count equals the index the trailing slot takes, for example 3 with
                // three phones, so this index is right for both insertion and removal.
                notifyItemInserted(super.getItemCount());
            } else {
                notifyItemRemoved(super.getItemCount());
            }
        }
    }

    private static class PhoneViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPhoneNumberFirst, tvPhoneNumberLast, tvEmptyNumbers;
        private ImageView ivPhoneIcon;

        public PhoneViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected RecyclerView.ViewHolder initPhone(ViewGroup parent) {
        View view = inflater.inflate(R.layout.phone_item, parent, false);
        PhoneViewHolder holder = new PhoneViewHolder(view);
        holder.tvPhoneNumberFirst = (TextView) view.findViewById(R.id.tvPhoneNumberFirst);
        holder.tvPhoneNumberLast = (TextView) view.findViewById(R.id.tvPhoneNumberLast);
        holder.tvEmptyNumbers = (TextView) view.findViewById(R.id.tvEmptyNumbers);
        holder.ivPhoneIcon = (ImageView) view.findViewById(R.id.ivPhoneIcon);
        view.setTag(holder);
        return holder;
    }

    protected void fillPhone(PhoneViewHolder holder, final Phone phone) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null){
                    onItemClick.onClickItem(phone);
                }
            }
        });
        // At least two parts are read. A third part, if present, fills the last field and shows
        // the phone icon.
        ArrayList<String> str = Utils.getPhoneParts(phone.getNumber());

        holder.tvPhoneNumberFirst.setText(str.get(0));
        holder.tvEmptyNumbers.setText(str.get(1));
        if (str.size() > 2) {
            holder.tvPhoneNumberLast.setText(str.get(2));
            holder.ivPhoneIcon.setImageResource(R.drawable.phone_icon);
        } else {
            // Clears the last part and the icon, which a recycled holder may still show from a
            // longer number.
            holder.tvPhoneNumberLast.setText("");
            holder.ivPhoneIcon.setImageDrawable(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
