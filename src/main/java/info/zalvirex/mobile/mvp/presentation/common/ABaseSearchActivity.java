/*
 * Search variant of the list activity. After the list is set up, a SearchEditText is added to the
 * toolbar, focused and given this activity as its listener. A refresh clears its results, and a
 * loading state disables it while the loading dialog is shown.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import info.zalvirex.mobile.framework.view.SearchEditText;

public abstract class ABaseSearchActivity<D, VH extends RecyclerView.ViewHolder>
        extends ABaseListActivity<D, VH> implements SearchEditText.OnSearchChangedListener {

    protected SearchEditText searchEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchEditText = new SearchEditText(this);
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        // Requires the layout to have R.id.toolbar; without one getToolbar returns null and this
        // call throws.
        getToolbar().addView(searchEditText, layoutParams);
        searchEditText.requestFocus();
        searchEditText.setOnSearchChangedListener(this);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh clears the search field's results.
        searchEditText.clearResults();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared so the field no longer calls back into the destroyed activity.
        searchEditText.setOnSearchChangedListener(null);
    }

    @Override
    public void enableLoadingState(boolean enabled) {
        showLoadingBar(enabled);
        // Input is disabled while loading and re-enabled when loading ends.
        searchEditText.setEnabled(!enabled);
    }
}
