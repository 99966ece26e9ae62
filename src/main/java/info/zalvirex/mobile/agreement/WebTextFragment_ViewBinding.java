/*
 * Butter Knife binding for WebTextFragment. The constructor finds the wvFrame WebView in the
 * inflated view and stores it on the fragment, and unbind clears that field again.
 */
package info.zalvirex.mobile.agreement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class WebTextFragment_ViewBinding implements Unbinder {
  private WebTextFragment target;

  @UiThread
  public WebTextFragment_ViewBinding(WebTextFragment target, View source) {
    this.target = target;

    // Throws if the layout has no wvFrame view of type WebView, naming the field in the message.
    target.wvFrame = Utils.findRequiredViewAsType(source, R.id.wvFrame, "field 'wvFrame'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebTextFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFrame = null;
  }
}
