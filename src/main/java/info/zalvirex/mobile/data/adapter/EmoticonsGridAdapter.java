/*
 * Shows a grid of smiley images built from a list of smiley codes and passes the tapped code to a
 * listener. UIUtils.getSmileResourceId maps each code to a drawable, positions serve as item ids,
 * and row views are reused through a holder kept in the view tag.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.UIUtils;
import info.zalvirex.mobile.chat.view.OnSmileClickListener;

import java.util.ArrayList;

public class EmoticonsGridAdapter extends BaseAdapter {
    Context mContext;
    OnSmileClickListener mListener;
    /**
     * The list passed in is stored as is, not copied, so changes to it later show up in getCount
     * and getView.
     */
    private ArrayList<String> mEmojiSmiles;

    public EmoticonsGridAdapter(Context context, ArrayList<String> list, OnSmileClickListener listener) {
        mContext = context;
        mEmojiSmiles = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mEmojiSmiles.size();
    }

    @Override
    public String getItem(int position) {
        return mEmojiSmiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.chat_smile_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.iv.setImageResource(UIUtils.getSmileResourceId(mEmojiSmiles.get(position)));
        // The listener is rebound on each call so that a reused cell reports the code at its
        // current position.
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickSmile(mEmojiSmiles.get(position));
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView iv;
    }
}
