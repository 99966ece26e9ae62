/*
 * RecyclerView adapter that lists houses by their number and passes the tapped House to an
 * optional listener. The item list is held by ABaseRvAdapter and read here through getItem.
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
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;

public class HousesAdapter extends ABaseRvAdapter<House, HousesAdapter.HouseViewHolder> {
    private LayoutInflater inflater;
    private IOnItemSelect listener;

    public HousesAdapter(Context context, IOnItemSelect listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public HouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseViewHolder holder, int position) {
        // Declared final so the click listener captures the House bound to this position.
        final House item = getItem(position);
        holder.tvText.setText(item.getNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener was supplied, taps do nothing.
                if (listener != null) listener.onSelect(item);
            }
        });
    }

    static class HouseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvText;

        /**
         * The text view is looked up once per holder, not once per bind.
         */
        public HouseViewHolder(View itemView) {
            super(itemView);
            this.tvText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface IOnItemSelect {
        void onSelect(House value);
    }
}
