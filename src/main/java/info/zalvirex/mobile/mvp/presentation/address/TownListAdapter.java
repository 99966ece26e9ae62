/*
 * Shows towns as rows, using the base adapter's default view holder. It writes each town's name
 * into the row and forwards taps on that name to the click listener given at construction.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.presentation.common.AListAdapter;

public class TownListAdapter extends AListAdapter<Town, AListAdapter.DefaultViewHolder> {

    /**
     * May be null, in which case taps on rows do nothing.
     */
    private OnDataClickListener<Town> onDataClickListener;

    public TownListAdapter(Context context, OnDataClickListener<Town> onDataClickListener) {
        super(context);
        this.onDataClickListener = onDataClickListener;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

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
        // Each bind sets a new click listener, so a recycled holder reports the town at its
        // current position, not one it showed earlier.
        final Town town = getDataSet().get(position);
        holder.itemName.setText(town.getName());
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClickListener != null) {
                    onDataClickListener.onDataClick(town);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data set counts as zero rows, so the list can be attached before any towns
        // arrive.
        if (getDataSet() == null)
            return 0;

        return getDataSet().size();
    }

}
