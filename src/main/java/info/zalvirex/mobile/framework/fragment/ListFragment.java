/*
 * An abstract base for screens that show a plain ListView. It inflates fragment_list, then in
 * onViewCreated finds the list and the preloader frame and makes itself the list's item-click
 * listener, so subclasses only override onItemClick. Adapters come in through setAdapter, which
 * works only once onViewCreated has run.
 */
package info.zalvirex.mobile.framework.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.listener.AbstractRequestListener;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public abstract class ListFragment extends ZalviRexFragment implements AdapterView.OnItemClickListener {
    /**
     * The tag is taken from SwipeListFragment's simple name, so this class logs under
     * "SwipeListFragment".
     */
    private static final String TAG = SwipeListFragment.class.getSimpleName();
    private ListView listView;
    private FrameLayout flPreloader;
    private AbstractRequestListener mRequestListener;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        // With this wiring every row click reaches onItemClick, which does nothing unless a
        // subclass overrides it.
        listView.setOnItemClickListener(this);

        flPreloader = (FrameLayout) view.findViewById(R.id.flPreloader);
    }

    protected ListView getListView() {
        return listView;
    }

    /**
     * Before onViewCreated listView is still null, so the adapter is dropped and only an error is
     * logged; the call must be repeated after the view exists.
     */
    protected void setAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        } else {
            Log.e(TAG, "Can't set adapter. ListView == null");
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    }
}
