/*
 * Screen for picking a town: a searchable, swipe-refreshable list of Town rows shown by
 * TownListAdapter, with TownPresenter handling the loading. Resume, pull to refresh, search
 * changes and row taps are forwarded to the presenter, and setData and clearData fill or empty the
 * adapter and stop the refresh indicator.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.presentation.common.ABaseSearchActivity;
import info.zalvirex.mobile.mvp.presentation.common.AListAdapter;
import info.zalvirex.mobile.mvp.presentation.common.IListView;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.List;

import javax.inject.Inject;

@Layout(R.layout.mvp_list_selector_activity)
public class SelectTownActivity
        extends ABaseSearchActivity<Town, AListAdapter.DefaultViewHolder>
        implements IListView<Town>,
        AListAdapter.OnDataClickListener<Town> {
    @InjectPresenter
    @Inject
    TownPresenter presenter;

    /**
     * Passes the injected presenter to the library so that instance, already holding its
     * dependencies and context, is the one bound.
     */
    @ProvidePresenter
    TownPresenter providePresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection and setContext precede super.onCreate so the presenter and its context are in
        // place before any base-class setup.
        App.getAuthComponent().inject(this);
        presenter.setContext(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the street and house screens, this one turns its own loading state on before
        // requesting the reload that runs on every resume.
        enableLoadingState(true);
        presenter.onRefresh();
    }

    @Override
    protected void initAdapter() {
        adapter = new TownListAdapter(this, this);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.onRefresh();
    }

    @Override
    public void setData(List<Town> data) {
        adapter.setDataSet(data);
        swipeToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void clearData() {
        adapter.clearData();
        swipeToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataClick(Town dataItem) {
        presenter.onItemSelected(dataItem);
    }

    @Override
    public void onSearchChanged(String searchString) {
        presenter.onSearch(searchString);
    }
}
