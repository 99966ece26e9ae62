/*
 * Connects AuthLoginPageFragment to its layout. The constructor finds the login and password
 * EditText views in a source view and stores them in the fragment's fields, and unbind clears
 * those fields again.
 */
package info.zalvirex.mobile.mvp.presentation.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class AuthLoginPageFragment_ViewBinding implements Unbinder {
  private AuthLoginPageFragment target;

  @UiThread
  public AuthLoginPageFragment_ViewBinding(AuthLoginPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an EditText; the quoted
    // field name appears in that error message.
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.etLogin, "field 'etLogin'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthLoginPageFragment target = this.target;
    // A second unbind throws here. The target reference is dropped before the fields are nulled,
    // so this object keeps no hold on the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLogin = null;
    target.etPassword = null;
  }
}
