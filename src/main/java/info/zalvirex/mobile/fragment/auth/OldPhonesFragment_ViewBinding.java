/*
 * Binds OldPhonesFragment's phone labels, digit input, verify button and list from its inflated
 * view, and clears those fields on unbind.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class OldPhonesFragment_ViewBinding implements Unbinder {
  private OldPhonesFragment target;

  @UiThread
  public OldPhonesFragment_ViewBinding(OldPhonesFragment target, View source) {
    this.target = target;

    // Each view is looked up by id and checked for its type, and a missing or mismatched view
    // fails the binding. The fields are written directly, so they must stay non-private in
    // OldPhonesFragment.
    target.etLostNumbers = Utils.findRequiredViewAsType(source, R.id.etLostNumbers, "field 'etLostNumbers'", EditText.class);
    target.tvPhoneStart = Utils.findRequiredViewAsType(source, R.id.tvPhoneStart, "field 'tvPhoneStart'", TextView.class);
    target.tvPhoneEnd = Utils.findRequiredViewAsType(source, R.id.tvPhoneEnd, "field 'tvPhoneEnd'", TextView.class);
    target.ibVerify = Utils.findRequiredViewAsType(source, R.id.ibVerify, "field 'ibVerify'", ImageButton.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldPhonesFragment target = this.target;
    // Unbinding twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the detached views.
    target.etLostNumbers = null;
    target.tvPhoneStart = null;
    target.tvPhoneEnd = null;
    target.ibVerify = null;
    target.rvList = null;
  }
}
