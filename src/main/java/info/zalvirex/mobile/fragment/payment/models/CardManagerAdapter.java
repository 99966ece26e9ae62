/*
 * Builds one UserCardItemView per Card for a paged adapter, passing the hosting Fragment to the
 * parent as the router and to each item view.
 */
package info.zalvirex.mobile.fragment.payment.models;

import android.support.v4.app.Fragment;

import info.zalvirex.mobile.common.view.UserCardItemView;
import info.zalvirex.mobile.viper.AViperVAdapter;

public class CardManagerAdapter extends AViperVAdapter<UserCardItemView, Card> {
    private Fragment fragment;

    public CardManagerAdapter(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        setRouter(fragment);

    }

    @Override
    public UserCardItemView onCreateView(int position) {
        UserCardItemView item = new UserCardItemView(fragment);
        item.init(getItem(position));
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page marks all pages as changed, so after a data
        // change each card view is rebuilt through onCreateView instead of being kept.
        return POSITION_NONE;
    }
}
