/*
 * Butter Knife binding that looks up tvVersion in the activity's decor view after the base class
 * binds its own views. unbind clears the field again and then lets the base class clear its own
 * bindings.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity_ViewBinding;

public class LaunchActivity_ViewBinding extends ABaseActivity_ViewBinding {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with id tvVersion or if that view is
    // not a TextView.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // unbind works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    super.unbind();
  }
}
