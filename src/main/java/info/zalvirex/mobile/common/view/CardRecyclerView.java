/*
 * Shows a vertical list of cards. Each constructor runs init, which gives the bound RecyclerView a
 * vertical LinearLayoutManager and a CardListAdapter. setData later hands that adapter the
 * selection callback and the list. The view has no presenter and injects nothing.
 */
package info.zalvirex.mobile.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.fragment.payment.ICardSelector;
import info.zalvirex.mobile.fragment.payment.models.Card;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.List;

@Layout(R.layout.card_list_view)
public class CardRecyclerView extends AViperView {
    @BindView(R.id.rvList)
    RecyclerView rvList;

    private CardListAdapter adapter;

    public CardRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public CardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * rvList must already be set when this runs right after super(...), so binding has to be done
     * within the superclass constructor; otherwise setLayoutManager throws a NullPointerException.
     */
    private void init(){
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CardListAdapter();
        rvList.setAdapter(adapter);
    }

    /**
     * The callback and the list both go to the single adapter made in init, so each call replaces
     * what the previous one set.
     */
    public void setData(List<Card> cardList, ICardSelector.evSelector onCardSelect){
        adapter.setEvSelector(onCardSelect);
        adapter.updateDataSet(cardList);
    }

    @Override
    public IPresenter getPresenter() {
        // Returns null because this view has no presenter of its own.
        return null;
    }

    @Override
    public void inject() {

    }
}
