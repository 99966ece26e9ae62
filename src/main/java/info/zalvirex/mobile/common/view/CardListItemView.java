/*
 * Single row in the card list showing a card's masked number; tapping anywhere on the row reports
 * the current card to the selector. It has no presenter and injects nothing, and it keeps its own
 * click listener by swallowing outside setOnClickListener calls.
 */
package info.zalvirex.mobile.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.payment.ICardSelector;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.card_list_item_view)
public class CardListItemView extends AViperView {

    @BindView(R.id.tvCardID)
    CardTextView tvCardID;

    private Card currentCard;
    private ICardSelector.evSelector selector;

    public CardListItemView(@NonNull Context context) {
        super(context);
        // Registered through super because this class's own setOnClickListener discards listeners.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selector != null) {
                    // currentCard is null until init runs, so an early tap reports null.
                    selector.onSelected(currentCard);
                }
            }
        });
    }

    public void init(Card card) {
        this.currentCard = card;
        // The card must not be null, since its masked number is read here.
        tvCardID.setText(currentCard.getMaskedCardNumber());
    }

    public void setEvSelector(ICardSelector.evSelector selector) {
        this.selector = selector;
    }

    @Override
    public IPresenter getPresenter() {
        // This view has no presenter, and inject below is left empty to match.
        return null;
    }

    @Override
    public void inject() {

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // ignores external listeners so the item selection listener stays
    }

}
