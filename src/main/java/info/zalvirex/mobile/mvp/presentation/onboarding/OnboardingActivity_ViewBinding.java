/*
 * Binds OnboardingActivity's page controller and ViewPager from its window after the base class
 * binds its own views, and clears them in unbind before the base class clears its views.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity_ViewBinding;

public class OnboardingActivity_ViewBinding extends ABaseActivity_ViewBinding {
  private OnboardingActivity target;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
    // The base class binds its views first, before this class assigns the onboarding fields.
    super(target, source);

    this.target = target;

    target.pcvOnboarding = Utils.findRequiredViewAsType(source, R.id.pcvOnboarding, "field 'pcvOnboarding'", PageControllerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // A second unbind throws here, before super.unbind can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pcvOnboarding = null;
    target.viewpager = null;

    // Base bindings are cleared last, in the reverse of the binding order.
    super.unbind();
  }
}
