package info.zalvirex.mobile.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.realm.RealmBaseAdapter;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A {@link RealmBaseAdapter} over realm results whose
 * {@link #getView(int, android.view.View, android.view.ViewGroup)} returns no view.
 *
 * @param <T> model class
 */
@Deprecated
@kotlin.Deprecated(message = "refactor")
public class RealmModelAdapter<T extends RealmObject> extends RealmBaseAdapter<T> {

    /**
     * Only realmResults is passed to the base adapter; context and automaticUpdate are not stored.
     */
    public RealmModelAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        super(realmResults);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
