/*
 * Binds PaymentItem entries to pay-item views in a RecyclerView, where position 0 can use the big
 * layout and the others use the medium one. getItemViewType picks the type, which
 * onCreateViewHolder turns into a view. onBindViewHolder pushes the card-ID hiding flag before
 * init, so each row renders with the current setting.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import info.zalvirex.mobile.common.view.ABasePayItemView;
import info.zalvirex.mobile.common.view.BigPayItemView;
import info.zalvirex.mobile.common.view.MediumPayItemView;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.viper.AViperRVAdapter;
import info.zalvirex.mobile.viper.common.AViperViewHolder;

public class PaymentDetailAdapter extends AViperRVAdapter<AViperViewHolder, PaymentItem> {

    public static final int TYPE_BIG_ITEM = 0;
    public static final int TYPE_MEDIUM_ITEM = 1;
    private Fragment fragment;
    /**
     * When true, the first row is drawn with BigPayItemView.
     */
    private boolean showBigItem;
    /**
     * Read only at bind time, so a change reaches rows bound afterwards; rows already on screen
     * need a rebind.
     */
    private boolean isHideCardId;

    public PaymentDetailAdapter(Fragment fragment, boolean showBigItem) {
        this.fragment = fragment;
        this.showBigItem = showBigItem;
        // The hosting activity becomes the router, so fragment.getActivity() must be available at
        // construction.
        setRouter(fragment.getActivity());
    }

    @Override
    public AViperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BIG_ITEM:
                return new AViperViewHolder<>(new BigPayItemView(fragment));
            case TYPE_MEDIUM_ITEM:
            // Any unknown type falls back to the medium view.
            default:
                return new AViperViewHolder<>(new MediumPayItemView(fragment));
        }
    }

    @Override
    public void onBindViewHolder(AViperViewHolder holder, int position) {
        ABasePayItemView itemView = (ABasePayItemView) holder.getBaseView();
        itemView.setHideCardId(isHideCardId);
        itemView.init(getItem(position));

    }

    public void setHideCardId(boolean hideCardId) {
        isHideCardId = hideCardId;
    }

    @Override
    public int getItemViewType(int position) {
        // With showBigItem true, positions 0, 1 and 2 give types 0, 1 and 1; with it false, every
        // position gives 1.
        if (position == 0 && showBigItem)
            return TYPE_BIG_ITEM;
        else
            return TYPE_MEDIUM_ITEM;
    }
}
