/*
 * Attaches SwipeRvListFragment's refresh layout and RecyclerView fields to views under the given
 * root and clears them on unbind.
 */
package info.zalvirex.mobile.framework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import info.zalvirex.mobile.R;

public class SwipeRvListFragment_ViewBinding implements Unbinder {
  private SwipeRvListFragment target;

  @UiThread
  public SwipeRvListFragment_ViewBinding(SwipeRvListFragment target, View source) {
    this.target = target;

    // Both lookups are optional, so a layout without srlRefresh or rvList leaves that field null,
    // and the fragment has to check before using it.
    target.srlRefresh = Utils.findOptionalViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipyRefreshLayout.class);
    target.rvList = Utils.findOptionalViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after target is nulled; a repeated unbind throws
    // IllegalStateException.
    SwipeRvListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvList = null;
  }
}
