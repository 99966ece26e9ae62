/*
 * Binds the activity's toolbar, swipe-refresh layout and list fields to views found by ID under a
 * root view, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the root, so the activity's layout must already be set when it runs.
 */
package info.zalvirex.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class SubjectsActivityJoin_ViewBinding implements Unbinder {
  private SubjectsActivityJoin target;

  @UiThread
  public SubjectsActivityJoin_ViewBinding(SubjectsActivityJoin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectsActivityJoin_ViewBinding(SubjectsActivityJoin target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is absent or the view has a different type. The
    // quoted string names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'mToolBar'", Toolbar.class);
    target.srView = Utils.findRequiredViewAsType(source, R.id.srView, "field 'srView'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectsActivityJoin target = this.target;
    // Unbinding is allowed only once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.srView = null;
    target.rvList = null;
  }
}
