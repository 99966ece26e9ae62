/*
 * Binds the four views of the phone-selection screen to fields on a PhoneSelectFragment, and later
 * clears them. The constructor runs the parent binding first, then looks up each view by id inside
 * source and assigns it. unbind nulls the same fields and then hands off to the parent binding
 * last.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment_ViewBinding;

public class PhoneSelectFragment_ViewBinding extends PreloaderZalviRexFragment_ViewBinding {
  private PhoneSelectFragment target;

  @UiThread
  public PhoneSelectFragment_ViewBinding(PhoneSelectFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredView throws if the id is missing from source, so the layout must contain all
    // four ids. noPhonesView is kept as a plain View, while the other three are cast to their
    // declared widget types.
    target.noPhonesView = Utils.findRequiredView(source, R.id.noPhonesView, "field 'noPhonesView'");
    target.goLkButton = Utils.findRequiredViewAsType(source, R.id.btnGoToLK, "field 'goLkButton'", Button.class);
    target.flPreloader = Utils.findRequiredViewAsType(source, R.id.flPreloader, "field 'flPreloader'", FrameLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhoneSelectFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPhonesView = null;
    target.goLkButton = null;
    target.flPreloader = null;
    target.rvList = null;

    super.unbind();
  }
}
