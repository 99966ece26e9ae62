/*
 * An abstract swipe-refresh list base using the fragment_base_list_swipe_refresh layout, with a
 * RecyclerView and a preloader frame bound by annotation. Subclasses pass their adapter through
 * setAdapter and toggle the loading state with showPreloader. Nothing in this file registers
 * onItemClick with a view.
 */
package info.zalvirex.mobile.framework.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.fragment_base_list_swipe_refresh)
public abstract class SwipeListFragment extends NewSwipeRefreshFragment implements AdapterView.OnItemClickListener {
    protected static final String TAG = "SwipeListFragment";
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.flPreloader)
    FrameLayout flPreloader;

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    }

    /**
     * The null check covers calls made before binding or after unbind has cleared the fields.
     */
    protected void showPreloader(boolean show) {
        if (flPreloader != null) {
            flPreloader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called before binding, the adapter is silently ignored and must be set again later.
     */
    protected void setAdapter(ABaseRvAdapter adapter) {
        if (rvList == null) {
            return;
        }
        rvList.setAdapter(adapter);
    }
}
