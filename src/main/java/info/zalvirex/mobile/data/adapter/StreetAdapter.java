/*
 * Lists streets for a RecyclerView, one text row per street showing its name. A tap on a row hands
 * that Street to the IOnItemSelect listener given to the constructor. Items come from the base
 * adapter's getItem.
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
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;

public class StreetAdapter extends ABaseRvAdapter<Street, StreetAdapter.StreetViewHolder> {

    private LayoutInflater inflater;
    private IOnItemSelect listener;

    public StreetAdapter(Context context, IOnItemSelect listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public StreetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StreetViewHolder(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StreetViewHolder holder, int position) {
        final Street item = getItem(position);
        holder.tvText.setText(item.getName());
        // Each bind installs a fresh click listener that captures this position's street, so a
        // reused row reports the street it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (listener != null)
                    listener.onSelect(item);
            }
        });
    }

    static class StreetViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        /**
         * Looks up the text view once per holder, not on every bind.
         */
        public StreetViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface IOnItemSelect {
        void onSelect(Street street);
    }
}
