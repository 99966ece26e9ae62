/*
 * Base list adapter over Realm results that applies the view-holder pattern. getView builds a
 * holder through initViewHolder when no recycled view is given, and otherwise reads it back from
 * the recycled view's tag. Then fillViewHolder binds the row's data, and the holder's convertView
 * is returned. initViewHolder must set both convertView and that view's tag to the holder for
 * recycling to work.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.data.adapter.WrapRealmAdapter;

import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class ZalviRexRealmBaseAdapter<T extends RealmModel> extends WrapRealmAdapter<T> {

    public ZalviRexRealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        super(context, realmResults, automaticUpdate);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = initViewHolder(position, parent);
        } else {
            // Relies on initViewHolder having stored the holder as this view's tag; any other tag
            // fails the cast.
            vh = (ViewHolder) convertView.getTag();
        }
        fillViewHolder(position, vh);
        return vh.convertView;
    }

    protected abstract ViewHolder initViewHolder(int position, ViewGroup parent);
    protected abstract void fillViewHolder(int position, ViewHolder vh);

    public static class ViewHolder {
        /**
         * The row view that getView returns and that comes back later as convertView.
         */
        public View convertView;
    }
}
