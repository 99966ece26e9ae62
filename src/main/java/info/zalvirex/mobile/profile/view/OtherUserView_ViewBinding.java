/*
 * Butter Knife binding for OtherUserView: the constructor fills each bound field from the source
 * view by id, and unbind sets them all back to null.
 */
package info.zalvirex.mobile.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class OtherUserView_ViewBinding implements Unbinder {
  private OtherUserView target;

  @UiThread
  public OtherUserView_ViewBinding(OtherUserView target) {
    // OtherUserView is itself the view that holds the layout, so it serves as both target and
    // source.
    this(target, target);
  }

  @UiThread
  public OtherUserView_ViewBinding(OtherUserView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tvShortName, "field 'tvShortName'", TextView.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tvClientName, "field 'tvClientName'", TextView.class);
    target.cvUser = Utils.findRequiredViewAsType(source, R.id.cvUser, "field 'cvUser'", CardView.class);
    target.ibMenu = Utils.findRequiredViewAsType(source, R.id.ibMenu, "field 'ibMenu'", ImageButton.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherUserView target = this.target;
    // Bindings can be cleared only once; a second unbind throws because the target was already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShortName = null;
    target.tvClientName = null;
    target.cvUser = null;
    target.ibMenu = null;
    target.ivAvatar = null;
  }
}
