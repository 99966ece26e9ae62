// Stands in for Realm's android-adapters (io.realm:android-adapters, not served): a ListView adapter over Realm data.
package io.realm;

import android.widget.BaseAdapter;

/**
 * Shows the collection as it is at each call; over query results it also redraws after every
 * committed write.
 */
public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {
    protected OrderedRealmCollection<T> adapterData;
    private final RealmChangeListener<Realm> listener = new RealmChangeListener<Realm>() {
        @Override
        public void onChange(Realm realm) {
            notifyDataSetChanged();
        }
    };

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        listenTo(data);
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).getRealm().removeChangeListener(listener);
        }
        adapterData = data;
        listenTo(data);
        notifyDataSetChanged();
    }

    private void listenTo(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).getRealm().addChangeListener(listener);
        }
    }
}
