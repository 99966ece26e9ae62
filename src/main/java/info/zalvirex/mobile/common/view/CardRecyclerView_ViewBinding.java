/*
 * Connects CardRecyclerView's rvList field to the RecyclerView with id rvList in the source view,
 * and nulls it on unbind. unbind may run only once.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class CardRecyclerView_ViewBinding implements Unbinder {
  private CardRecyclerView target;

  @UiThread
  public CardRecyclerView_ViewBinding(CardRecyclerView target) {
    this(target, target);
  }

  @UiThread
  public CardRecyclerView_ViewBinding(CardRecyclerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, so the
    // layout and the field type must agree.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
