/*
 * Lists House items, showing each house number in the default row's itemName and passing a tap on
 * that row to the listener given at construction; the rows come from the data set that
 * AListAdapter holds, which this class only reads.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.presentation.common.AListAdapter;

public class HouseListAdapter
        extends AListAdapter<House, AListAdapter.DefaultViewHolder> {
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private OnDataClickListener<House> onDataClickListener;

    public HouseListAdapter(Context appContext, OnDataClickListener onDataClickListener) {
        super(appContext);
        this.onDataClickListener = onDataClickListener;
    }

    @Override
    public void invalidateList() {
        notifyDataSetChanged();
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        final House house = getDataSet().get(position);
        holder.itemName.setText(house.getNum());
        // The listener captures this position's house, and rebinding a recycled holder replaces
        // it, so a tap always reports the item last bound to that row.
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClickListener != null) {
                    onDataClickListener.onDataClick(house);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A data set that is still null counts as zero rows instead of failing.
        if (getDataSet() == null) {
            return 0;
        }
        return getDataSet().size();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
