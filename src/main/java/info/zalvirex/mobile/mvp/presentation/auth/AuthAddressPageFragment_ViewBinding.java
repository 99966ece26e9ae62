/*
 * Butter Knife binding that finds the four address EditTexts by id inside the given root view,
 * stores them in the fragment's fields, and clears those fields on unbind.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class AuthAddressPageFragment_ViewBinding implements Unbinder {
  private AuthAddressPageFragment target;

  @UiThread
  public AuthAddressPageFragment_ViewBinding(AuthAddressPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, naming
    // the field in its message.
    target.etTown = Utils.findRequiredViewAsType(source, R.id.etTown, "field 'etTown'", EditText.class);
    target.etStreet = Utils.findRequiredViewAsType(source, R.id.etStreet, "field 'etStreet'", EditText.class);
    target.etHouse = Utils.findRequiredViewAsType(source, R.id.etHouse, "field 'etHouse'", EditText.class);
    target.etFlat = Utils.findRequiredViewAsType(source, R.id.etFlat, "field 'etFlat'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthAddressPageFragment target = this.target;
    // Unbinding works once: target is nulled next, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views after unbinding.
    target.etTown = null;
    target.etStreet = null;
    target.etHouse = null;
    target.etFlat = null;
  }
}
