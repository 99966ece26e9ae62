package info.zalvirex.mobile.framework.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.R;

/**
 * Fragment whose layout holds a SwipyRefreshLayout (R.id.srlRefresh). A pull calls onRefresh with
 * the pull direction; the spinner is hidden at once, the list shows the reload itself.
 */
public abstract class NewSwipeRefreshFragment extends ZalviRexFragment
        implements SwipyRefreshLayout.OnRefreshListener {

    @Nullable
    private SwipyRefreshLayout swipeRefreshLayout;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srlRefresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    NewSwipeRefreshFragment.this.onRefresh(direction);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    /**
     * Which edge can be pulled: TOP, BOTTOM or BOTH.
     */
    protected void setSwipeDirection(SwipyRefreshLayoutDirection direction) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setDirection(direction);
        }
    }
}
