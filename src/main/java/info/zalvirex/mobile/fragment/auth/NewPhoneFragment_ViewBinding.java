/*
 * Binds NewPhoneFragment's phone input and verify button from its inflated view and clears them
 * again on unbind.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class NewPhoneFragment_ViewBinding implements Unbinder {
  private NewPhoneFragment target;

  @UiThread
  public NewPhoneFragment_ViewBinding(NewPhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type.
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.etNewPhone, "field 'etNewPhone'", EditText.class);
    target.ibVerify = Utils.findRequiredViewAsType(source, R.id.ibVerify, "field 'ibVerify'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPhoneFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPhone = null;
    target.ibVerify = null;
  }
}
