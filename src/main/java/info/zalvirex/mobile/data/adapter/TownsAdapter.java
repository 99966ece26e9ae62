/*
 * Lists Town items in a RecyclerView, showing each name in a single text row. Tapping a row passes
 * its Town to the IOnItemSelect listener given at construction. Each bind sets a fresh click
 * handler, so a recycled row always reports the town it currently shows.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;

public class TownsAdapter extends ABaseRvAdapter<Town, TownsAdapter.TownViewHolder> {

    private LayoutInflater inflater;
    private IOnItemSelect listener;

    public TownsAdapter(Context context, IOnItemSelect listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public TownViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TownViewHolder(inflater.inflate(R.layout.list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TownViewHolder townViewHolder, int i) {
        Town item = getItem(i);
        townViewHolder.tvText.setText(item.getName());
        // The handler captures this bind's item, not the position, so a later change of position
        // does not alter what it reports.
        townViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps are then ignored.
                if(listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }

    public static class TownViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public TownViewHolder(View itemView) {
            super(itemView);

            // The text view is looked up once per holder rather than on every bind.
            tvText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Callback that receives the tapped town.
     */
    public interface IOnItemSelect {

        void onSelect(Town town);

    }
}
