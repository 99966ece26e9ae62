/*
 * Base activity for list screens. After the parent onCreate has inflated and bound the layout, it
 * sets the empty view, fixed size and subclass layout manager on the recycler view. It then asks
 * the subclass to build the adapter and attaches it. Swipe-to-refresh gestures are sent to this
 * activity's onRefresh.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import info.zalvirex.mobile.R;

public abstract class ABaseListActivity<D, VH extends RecyclerView.ViewHolder>
        extends ABaseActivity
        implements IListView<D>, SwipeRefreshLayout.OnRefreshListener {

    protected AListAdapter<D, VH> adapter;
    @BindView(R.id.rvList)
    protected EmptyRecyclerView recyclerView;
    @BindView(R.id.swipeToRefresh)
    protected SwipeRefreshLayout swipeToRefreshLayout;
    @BindView(R.id.empty_view)
    protected FrameLayout emptyView;

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty view is registered before the adapter is set.
        this.recyclerView.setEmptyView(emptyView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(initLayoutManager());
        // Must assign the adapter field, because the next step attaches whatever that field holds.
        initAdapter();

        recyclerView.setAdapter(adapter);
        swipeToRefreshLayout.setOnRefreshListener(this);
    }

    protected abstract void initAdapter();

    protected abstract RecyclerView.LayoutManager initLayoutManager();

}
