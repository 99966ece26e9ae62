/*
 * Butter Knife binding that finds the VK button and the not-show-again button in the activity's
 * view tree and assigns them to its fields. unbind clears those fields again. The one-argument
 * constructor uses the window's decor view as the root. Each lookup throws if the id is missing or
 * the view has the wrong type.
 */
package info.zalvirex.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class ConnectSocialActivity_ViewBinding implements Unbinder {
  private ConnectSocialActivity target;

  @UiThread
  public ConnectSocialActivity_ViewBinding(ConnectSocialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectSocialActivity_ViewBinding(ConnectSocialActivity target, View source) {
    this.target = target;

    target.btnConnectVk = Utils.findRequiredViewAsType(source, R.id.btnConnectVk, "field 'btnConnectVk'", ImageView.class);
    target.btnNotShowAgain = Utils.findRequiredViewAsType(source, R.id.btnNotShowAgain, "field 'btnNotShowAgain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectSocialActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnectVk = null;
    target.btnNotShowAgain = null;
  }
}
