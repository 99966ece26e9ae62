/*
 * Looks up the banner's close icon by id on construction, stores it in the view's field, and
 * clears the field on unbind. The lookup throws if the layout lacks ivCloseVkBanner. A second
 * unbind throws because target is nulled by the first.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class SocialBannerView_ViewBinding implements Unbinder {
  private SocialBannerView target;

  @UiThread
  public SocialBannerView_ViewBinding(SocialBannerView target) {
    // The view serves as its own source of child views.
    this(target, target);
  }

  @UiThread
  public SocialBannerView_ViewBinding(SocialBannerView target, View source) {
    this.target = target;

    target.ivCloseVkBanner = Utils.findRequiredViewAsType(source, R.id.ivCloseVkBanner, "field 'ivCloseVkBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseVkBanner = null;
  }
}
