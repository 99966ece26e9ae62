/*
 * Binds the single LinearLayout field of AddProfileView to its view tree and clears it again. The
 * one-argument constructor searches the target view itself.
 */
package info.zalvirex.mobile.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class AddProfileView_ViewBinding implements Unbinder {
  private AddProfileView target;

  @UiThread
  public AddProfileView_ViewBinding(AddProfileView target) {
    this(target, target);
  }

  @UiThread
  public AddProfileView_ViewBinding(AddProfileView target, View source) {
    this.target = target;

    // Throws if the layout has no llAddUser or it is not a LinearLayout; the message names the
    // field.
    target.llAddUser = Utils.findRequiredViewAsType(source, R.id.llAddUser, "field 'llAddUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProfileView target = this.target;
    // Because the first unbind clears target, a second call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddUser = null;
  }
}
