/*
 * Binds the CircleTimerOneMin with id ctTimeElapse into the fragment after the parent binding has
 * run, and clears it again on unbind.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment_ViewBinding;
import info.zalvirex.mobile.framework.view.CircleTimerOneMin;

public class PhoneAuthFragment_ViewBinding extends PreloaderZalviRexFragment_ViewBinding {
  private PhoneAuthFragment target;

  @UiThread
  public PhoneAuthFragment_ViewBinding(PhoneAuthFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ctTimeElapse = Utils.findRequiredViewAsType(source, R.id.ctTimeElapse, "field 'ctTimeElapse'", CircleTimerOneMin.class);
  }

  @Override
  public void unbind() {
    PhoneAuthFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because the field is set back to null here, the fragment null-checks ctTimeElapse in its
    // late callbacks.
    target.ctTimeElapse = null;

    super.unbind();
  }
}
