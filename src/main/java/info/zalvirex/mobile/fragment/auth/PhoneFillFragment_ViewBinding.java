/*
 * Binds the four views of PhoneFillFragment from an inflated layout and clears them again,
 * chaining to the base fragment's binding for the views that class declares. The constructor calls
 * super first and then looks up each view by id. unbind nulls these fields before delegating to
 * super.
 */
package info.zalvirex.mobile.fragment.auth;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment_ViewBinding;

public class PhoneFillFragment_ViewBinding extends PreloaderZalviRexFragment_ViewBinding {
  private PhoneFillFragment target;

  @UiThread
  public PhoneFillFragment_ViewBinding(PhoneFillFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.etLostNumbers = Utils.findRequiredViewAsType(source, R.id.etLostNumbers, "field 'etLostNumbers'", EditText.class);
    target.tvPhoneStart = Utils.findRequiredViewAsType(source, R.id.tvPhoneStart, "field 'tvPhoneStart'", TextView.class);
    target.tvPhoneEnd = Utils.findRequiredViewAsType(source, R.id.tvPhoneEnd, "field 'tvPhoneEnd'", TextView.class);
    target.ibVerify = Utils.findRequiredViewAsType(source, R.id.ibVerify, "field 'ibVerify'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PhoneFillFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLostNumbers = null;
    target.tvPhoneStart = null;
    target.tvPhoneEnd = null;
    target.ibVerify = null;

    // Runs after this class's fields are cleared, so the base binding releases its own views last.
    super.unbind();
  }
}
