/*
 * Abstract base for Realm list adapters that keeps the context, a LayoutInflater built from it,
 * the results and an auto-update flag as protected fields for subclasses. The results are also
 * handed to RealmBaseAdapter.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import io.realm.RealmBaseAdapter;
import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class WrapRealmAdapter<T extends RealmModel> extends RealmBaseAdapter<T> {

    protected Context context;
    protected LayoutInflater inflater;
    protected RealmResults<T> realmResults;
    protected boolean autoUpdate;

    /**
     * realmResults may be null and is stored exactly as given.
     */
    public WrapRealmAdapter(Context context, @Nullable RealmResults<T> realmResults, boolean autoUpdate) {
        super(realmResults);
        this.context = context;
        this.realmResults = realmResults;
        this.autoUpdate = autoUpdate;
        inflater = LayoutInflater.from(context);
    }

}
