/*
 * Attaches PreloaderZalviRexFragment's preloader field to a view found under the given root and
 * clears it again on unbind.
 */
package info.zalvirex.mobile.framework.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class PreloaderZalviRexFragment_ViewBinding implements Unbinder {
  private PreloaderZalviRexFragment target;

  @UiThread
  public PreloaderZalviRexFragment_ViewBinding(PreloaderZalviRexFragment target, View source) {
    this.target = target;

    // An optional lookup: a missing R.id.flPreloader leaves the field null instead of failing the
    // bind.
    target.flPreloader = Utils.findOptionalViewAsType(source, R.id.flPreloader, "field 'flPreloader'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreloaderZalviRexFragment target = this.target;
    // The binder can unbind only once; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPreloader = null;
  }
}
