/*
 * Recycler adapter that builds a CardListItemView for each holder and fills it with the Card at
 * each position. Card selection is forwarded to the selector given through setEvSelector.
 */
package info.zalvirex.mobile.common.view;

import android.view.ViewGroup;

import info.zalvirex.mobile.fragment.payment.ICardSelector;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.viper.AViperRVAdapter;
import info.zalvirex.mobile.viper.common.AViperViewHolder;

public class CardListAdapter extends AViperRVAdapter<AViperViewHolder<CardListItemView>, Card> {

    private ICardSelector.evSelector selector;

    @Override
    public AViperViewHolder<CardListItemView> onCreateViewHolder(ViewGroup parent, int viewType) {
        CardListItemView itemView = new CardListItemView(parent.getContext());
        // The selector is copied into each item when it is created, so setEvSelector must be
        // called before holders are made; later changes do not reach existing items.
        itemView.setEvSelector(selector);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AViperViewHolder<>(itemView);
    }

    @Override
    public void onBindViewHolder(AViperViewHolder<CardListItemView> holder, int position) {
        holder.getBaseView().init(getItem(position));
    }

    public void setEvSelector(ICardSelector.evSelector selector) {
        this.selector = selector;
    }
}
