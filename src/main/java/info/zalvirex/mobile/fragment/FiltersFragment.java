/*
 * Shows every stored filter record in a list, one row per record, with an icon chosen by row
 * position and the record's name in orange when checked or gray when not. onCreateView opens a
 * Realm instance if needed and queries all FilterRealm records. onViewCreated wraps those results
 * in the nested adapter, and a tap flips that record's checked flag in a Realm write transaction.
 * The Realm instance stays open until onDestroy.
 */
package info.zalvirex.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.WrapRealmAdapter;
import info.zalvirex.mobile.data.model.realm.FilterRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;

import io.realm.Realm;
import io.realm.RealmResults;

public class FiltersFragment extends KT_ZalviRexFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "FiltersFragment";

    private ListView lvFilterList;
    private StableArrayAdapter adapter;
    /**
     * Opened in onCreateView only when missing or closed, so a view recreated while the fragment
     * lives reuses the open instance.
     */
    private Realm realm;
    /**
     * Rows are indexed by position into these results both for drawing and in onItemClick, so the
     * adapter and the click handler use the same order.
     */
    private RealmResults<FilterRealm> filters;

    @Override
    protected String getScreenName() {
        return getString(R.string.filters);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_filters, container, false);
        lvFilterList = (ListView) view.findViewById(R.id.lvFilterList);
        if (realm == null || realm.isClosed())
            realm = Realm.getDefaultInstance();
        filters = realm.where(FilterRealm.class).findAll();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBackToolbar();

        // Create an array adapter
        adapter = new StableArrayAdapter(getActivity(), filters);

        lvFilterList.setAdapter(adapter);
        lvFilterList.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only onCreateView assigns realm, so a fragment destroyed before its view was built has
        // nothing to close.
        if (realm != null)
            realm.close();
    }

    /**
     * Holds a row's text and icon views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public TextView text;
        public ImageView image;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        FilterRealm filter = filters.get(position);

        // Managed Realm objects can only be changed inside a write transaction; for example, a
        // checked filter becomes unchecked and is drawn gray the next time getView runs for its
        // row.
        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                filter.setIsChecked(!filter.isChecked());
            }
        }, realm);
    }

    private class StableArrayAdapter extends WrapRealmAdapter<FilterRealm> {

        public StableArrayAdapter(Context context, RealmResults<FilterRealm> items) {
            super(context, items, true);
        }

        @Nullable
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            FilterRealm realmFilter = realmResults.get(position);

            // A row is inflated and its views looked up only when no recycled view is given; the
            // ViewHolder is then stored as the row's tag.
            if (convertView == null) {
                //  инфлейтим:
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_item, null);

                final ViewHolder viewHolder = new ViewHolder();
                //  находим и сохраняем себе:
                viewHolder.text = (TextView) convertView.findViewById(R.id.tvFilterText);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.ibFilterImage);
                convertView.setTag(viewHolder);
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // заполняем:
            holder.image.setImageDrawable(getResources().getDrawable(getImageIdForFilter(position)));
            holder.text.setText(realmFilter.getName());
            // Both branches set text color and image tint because a recycled row keeps the
            // previous row's styling; a row reused from a checked filter would stay orange if the
            // else branch did not clear the tint.
            if (realmFilter.isChecked()) {
                holder.text.setTextColor(getResources().getColor(R.color.mainorange));
                holder.image.setColorFilter(getResources().getColor(R.color.mainorange));
            } else {
                holder.text.setTextColor(getResources().getColor(R.color.gray));
                holder.image.setColorFilter(null);
            }

            return convertView;
        }

        /**
         * Maps a row position to an icon resource: positions 4, 5 and 7 share one icon, and any
         * position outside 0 to 9 yields 0.
         */
        private int getImageIdForFilter(int position) {
            switch (position) {
                case 0:
                    return R.drawable.banking_disabled;
                case 1:
                    return R.drawable.atm_dasabled;
                case 2:
                    return R.drawable.sberbank_dasabled;
                case 3:
                    return R.drawable.car_disabled;
                case 4:
                    return R.drawable.money_disabled;
                case 5:
                    return R.drawable.money_disabled;
                case 6:
                    return R.drawable.shop_disabled;
                case 7:
                    return R.drawable.money_disabled;
                case 8:
                    return R.drawable.avatar_disabled;
                case 9:
                    return R.drawable.area_disabled;
            }
            return 0;
        }
    }
}
