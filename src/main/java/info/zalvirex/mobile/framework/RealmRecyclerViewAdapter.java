/*
 * Base for RecyclerView adapters over Realm results; subclasses build the view holders from the
 * protected context, inflater and results. With automaticUpdate a change listener on the results'
 * Realm calls notifyDataSetChanged on any change, and listenerAdded tracks whether it is
 * registered, so attach and detach add and remove it without doubling up. getItem reads from a
 * separate RealmBaseAdapter set with setRealmAdapter.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import io.realm.Realm;
import io.realm.RealmBaseAdapter;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "RealmRecyclerViewAdapter";
    private final RealmChangeListener listener;
    protected LayoutInflater inflater;
    protected Context context;
    protected RealmResults<T> realmResults;
    private RealmBaseAdapter<T> mRealmBaseAdapter;
    private boolean listenerAdded;

    public RealmRecyclerViewAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        // The inflater below is created from the context, so it is checked first.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        this.context = context;
        this.realmResults = realmResults;
        this.inflater = LayoutInflater.from(context);

        // Without automatic updates the listener stays null and none of the registration steps
        // below runs.
        this.listener = !automaticUpdate ? null : new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                notifyDataSetChanged();
            }
        };

        // Registers at construction, so changes are seen before the adapter is attached; null
        // results skip registration.
        if (listener != null && realmResults != null) {
            getRealm(realmResults).addChangeListener(listener);
            listenerAdded = true;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Puts the listener back after an earlier detach removed it.
        if (listener != null && realmResults != null && !listenerAdded) {
            getRealm(realmResults).addChangeListener(listener);
            listenerAdded = true;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes only a registered listener, so a second detach, or one with updates off, does
        // nothing.
        if (listenerAdded) {
            getRealm(realmResults).removeChangeListener(listener);
            listenerAdded = false;
        }
    }

    /**
     * Precondition: setRealmAdapter has been called.
     */
    public T getItem(int position) {
        return mRealmBaseAdapter.getItem(position);
    }

    public RealmBaseAdapter<T> getRealmAdapter() {
        return mRealmBaseAdapter;
    }

    public void setRealmAdapter(RealmBaseAdapter<T> realmBaseAdapter) {
        mRealmBaseAdapter = realmBaseAdapter;
    }

    // The realm of the results is not public, so it is read through reflection.
    private Realm getRealm(RealmResults<T> results) {
        try {
            // getDeclaredMethod finds only a method declared on RealmResults itself, not an
            // inherited one.
            Method m = RealmResults.class.getDeclaredMethod("getRealm");
            m.setAccessible(true);
            return (Realm) m.invoke(results);
        } catch (NoSuchMethodException ex) {
            // Each of the three reflection failures is logged, and the method then returns null.
            Log.e(TAG, "ERROR: ", ex);
        } catch (IllegalAccessException ex) {
            Log.e(TAG, "ERROR: ", ex);
        } catch (InvocationTargetException ex) {
            Log.e(TAG, "ERROR: ", ex);
        }
        return null;
    }
}
