/*
 * Lists Street items, showing each street name in the default row's itemName and passing a tap on
 * that row to the listener given at construction; the rows are read from the data set that
 * AListAdapter keeps.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.presentation.common.AListAdapter;

public class StreetListAdapter
        extends AListAdapter<Street, AListAdapter.DefaultViewHolder> {
    /**
     * Null is allowed here, and taps are then ignored.
     */
    private OnDataClickListener<Street> onDataClickListener;

    public StreetListAdapter(Context appContext, OnDataClickListener onDataClickListener) {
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
        final Street street = getDataSet().get(position);
        holder.itemName.setText(street.getName());
        // The listener captures this position's street, and each bind replaces the previous one on
        // a recycled holder, so a tap reports the street last bound to that row.
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClickListener != null) {
                    onDataClickListener.onDataClick(street);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A data set not yet assigned, left null, is treated as an empty list of zero rows.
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
