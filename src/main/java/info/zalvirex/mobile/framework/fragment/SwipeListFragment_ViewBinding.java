/*
 * Attaches SwipeListFragment's rvList and flPreloader to views under the given root and detaches
 * both on unbind.
 */
package info.zalvirex.mobile.framework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class SwipeListFragment_ViewBinding implements Unbinder {
  private SwipeListFragment target;

  @UiThread
  public SwipeListFragment_ViewBinding(SwipeListFragment target, View source) {
    this.target = target;

    // These are required lookups, so a missing id or a wrong view type makes Utils throw at bind
    // time. Both fields are therefore non-null from binding until unbind.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.flPreloader = Utils.findRequiredViewAsType(source, R.id.flPreloader, "field 'flPreloader'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call throws IllegalStateException.
    this.target = null;

    target.rvList = null;
    target.flPreloader = null;
  }
}
