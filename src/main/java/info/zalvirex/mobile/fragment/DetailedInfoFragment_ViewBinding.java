/*
 * ButterKnife binding that assigns the fragment's two buttons from the inflated view and clears
 * them again in unbind.
 */
package info.zalvirex.mobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class DetailedInfoFragment_ViewBinding implements Unbinder {
  private DetailedInfoFragment target;

  @UiThread
  public DetailedInfoFragment_ViewBinding(DetailedInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a Button.
    target.btnShowChat = Utils.findRequiredViewAsType(source, R.id.btn_action1, "field 'btnShowChat'", Button.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_action2, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailedInfoFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShowChat = null;
    target.btnBuy = null;
  }
}
