/*
 * Binds the code field, countdown timer, verify button and resend button of the verification
 * screen to fields on a VerifyPhoneFragment. The constructor runs the parent binding first, then
 * looks up each view by id inside source and casts it to its field's type. unbind nulls those
 * fields and calls the parent last, so the fragment must not touch these views afterwards.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment_ViewBinding;
import info.zalvirex.mobile.framework.view.CircleTimer;

public class VerifyPhoneFragment_ViewBinding extends PreloaderZalviRexFragment_ViewBinding {
  private VerifyPhoneFragment target;

  @UiThread
  public VerifyPhoneFragment_ViewBinding(VerifyPhoneFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.ctTimeElapse = Utils.findRequiredViewAsType(source, R.id.ctTimeElapse, "field 'ctTimeElapse'", CircleTimer.class);
    target.ibVerify = Utils.findRequiredViewAsType(source, R.id.ibVerify, "field 'ibVerify'", ImageButton.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btnResend, "field 'btnResend'", Button.class);
  }

  @Override
  public void unbind() {
    VerifyPhoneFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.ctTimeElapse = null;
    target.ibVerify = null;
    target.btnResend = null;

    super.unbind();
  }
}
