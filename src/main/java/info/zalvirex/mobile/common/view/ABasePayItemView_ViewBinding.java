/*
 * Binds ABasePayItemView's four text views from a view tree by id and releases them in unbind. The
 * single-argument constructor uses the view itself as the search root.
 * Utils.findRequiredViewAsType fails with an exception when an id is missing or has another type.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class ABasePayItemView_ViewBinding implements Unbinder {
  private ABasePayItemView target;

  @UiThread
  public ABasePayItemView_ViewBinding(ABasePayItemView target) {
    this(target, target);
  }

  @UiThread
  public ABasePayItemView_ViewBinding(ABasePayItemView target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvNumberCard = Utils.findRequiredViewAsType(source, R.id.tvNumberCard, "field 'tvNumberCard'", CardTextView.class);
    target.tvSumPay = Utils.findRequiredViewAsType(source, R.id.tvSumPay, "field 'tvSumPay'", TextView.class);
    target.tvAutoPay = Utils.findRequiredViewAsType(source, R.id.tvAutoPay, "field 'tvAutoPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ABasePayItemView target = this.target;
    // unbind works only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvNumberCard = null;
    target.tvSumPay = null;
    target.tvAutoPay = null;

  }
}
