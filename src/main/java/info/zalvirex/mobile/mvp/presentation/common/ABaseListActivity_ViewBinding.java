/*
 * Binds the list activity's recycler view, swipe-refresh layout and empty view by id, on top of
 * the bindings made by the parent binding. unbind clears these fields and then the parent's.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class ABaseListActivity_ViewBinding extends ABaseActivity_ViewBinding {
  private ABaseListActivity target;

  @UiThread
  public ABaseListActivity_ViewBinding(ABaseListActivity target) {
    // The one-argument form uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ABaseListActivity_ViewBinding(ABaseListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, so
    // the layout must contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'recyclerView'", EmptyRecyclerView.class);
    target.swipeToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ABaseListActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToRefreshLayout = null;
    target.emptyView = null;

    super.unbind();
  }
}
