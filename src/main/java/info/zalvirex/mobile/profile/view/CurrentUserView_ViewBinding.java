/*
 * Connects CurrentUserView's annotated fields to views in its layout and routes taps on llEmail to
 * llEmaillClicked. The constructor assigns every field in order and throws on the first missing or
 * mistyped view. unbind nulls the same fields and detaches the click listener, and may run only
 * once.
 */
package info.zalvirex.mobile.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class CurrentUserView_ViewBinding implements Unbinder {
  private CurrentUserView target;

  /**
   * Kept so unbind can remove the click listener, since the target has no llEmail field of its
   * own.
   */
  private View llEmail;

  @UiThread
  public CurrentUserView_ViewBinding(CurrentUserView target) {
    this(target, target);
  }

  @UiThread
  public CurrentUserView_ViewBinding(final CurrentUserView target, View source) {
    this.target = target;

    View view;
    target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tvShortName, "field 'tvShortName'", TextView.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tvClientName, "field 'tvClientName'", TextView.class);
    target.tvContract = Utils.findRequiredViewAsType(source, R.id.tvContract, "field 'tvContract'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ibSettings = Utils.findRequiredViewAsType(source, R.id.ibSettings, "field 'ibSettings'", ImageButton.class);
    target.llConnectVk = Utils.findRequiredViewAsType(source, R.id.llConnectVk, "field 'llConnectVk'", LinearLayout.class);
    target.tvVkLabel = Utils.findRequiredViewAsType(source, R.id.tvVkLabel, "field 'tvVkLabel'", TextView.class);
    target.ivVkPicture = Utils.findRequiredViewAsType(source, R.id.ivVkPicture, "field 'ivVkPicture'", ImageView.class);
    target.ivDeleteVk = Utils.findRequiredViewAsType(source, R.id.ivDeleteVk, "field 'ivDeleteVk'", ImageView.class);
    target.ivAddSocial = Utils.findRequiredViewAsType(source, R.id.ivAddSocial, "field 'ivAddSocial'", ImageView.class);
    target.tvEmailLabel = Utils.findRequiredViewAsType(source, R.id.tvEmailLabel, "field 'tvEmailLabel'", TextView.class);
    target.tvEmailLabelTitle = Utils.findRequiredViewAsType(source, R.id.tvEmailLabelTitle, "field 'tvEmailLabelTitle'", TextView.class);
    // llEmail is looked up as a plain View because only its clicks are needed. The error message
    // names the method that depends on it.
    view = Utils.findRequiredView(source, R.id.llEmail, "method 'llEmaillClicked'");
    llEmail = view;
    // The debouncing listener ignores clicks that arrive before the main thread has processed the
    // previous one, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llEmaillClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentUserView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the fields again.
    this.target = null;

    target.tvShortName = null;
    target.tvClientName = null;
    target.tvContract = null;
    target.tvAddress = null;
    target.ivAvatar = null;
    target.ibSettings = null;
    target.llConnectVk = null;
    target.tvVkLabel = null;
    target.ivVkPicture = null;
    target.ivDeleteVk = null;
    target.ivAddSocial = null;
    target.tvEmailLabel = null;
    target.tvEmailLabelTitle = null;

    // Detaching the listener drops its reference to the target view.
    llEmail.setOnClickListener(null);
    llEmail = null;
  }
}
