/*
 * Finds the empty-state TextView in the fragment's root view on construction and fails if it is
 * absent; unbind clears that reference again.
 */
package info.zalvirex.mobile.fragment.payment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class PaymentDetailFragment_ViewBinding implements Unbinder {
  private PaymentDetailFragment target;

  @UiThread
  public PaymentDetailFragment_ViewBinding(PaymentDetailFragment target, View source) {
    this.target = target;

    target.tvNotFoundPayments = Utils.findRequiredViewAsType(source, R.id.tvNotFoundPayments, "field 'tvNotFoundPayments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotFoundPayments = null;
  }
}
