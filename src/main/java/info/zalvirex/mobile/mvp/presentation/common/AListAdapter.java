/*
 * Base RecyclerView adapter that keeps the list passed to setDataSet and refreshes the whole view
 * on each change. Subclasses supply lifecycle hooks and invalidation. A default one-text-line view
 * holder built from list_item is available for them.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.zalvirex.mobile.R;

import java.util.List;

/**
 * Adapter for RecyclerView.
 */
public abstract class AListAdapter<D, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Holds the list given to setDataSet itself, so clearData empties the caller's list as well.
     */
    private List<D> dataSet;
    protected String tag;
    protected Context context;

    public AListAdapter(Context context) {
        this.context = context;
        tag = getClass().getSimpleName();
    }

    protected List<D> getDataSet() {
        return dataSet;
    }

    /**
     * Any change triggers a full notifyDataSetChanged rather than per-item updates.
     */
    public void setDataSet(List<D> dataSet) {
        this.dataSet = dataSet;
        this.notifyDataSetChanged();
    }

    public void clearData() {
        // Does nothing when no data set has been assigned.
        if (this.dataSet != null) {
            this.dataSet.clear();
            this.notifyDataSetChanged();
        }
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void invalidateList();

    /**
     * Inflates list_item into the parent without attaching it; viewType is not used.
     */
    public DefaultViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent,
                false);
        return new DefaultViewHolder(view);
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // itemName is the view with id R.id.text from list_item.
            itemName = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface OnDataClickListener<I> {
        void onDataClick(I item);
    }
}
