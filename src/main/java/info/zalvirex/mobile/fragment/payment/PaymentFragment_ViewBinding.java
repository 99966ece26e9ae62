package info.zalvirex.mobile.fragment.payment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment_ViewBinding;

public class PaymentFragment_ViewBinding extends PreloaderZalviRexFragment_ViewBinding {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required: a missing id or a wrong view type throws here, so the fields are
    // never left null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.pstsTabs, "field 'tabs'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // A second unbind throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabs = null;

    super.unbind();
  }
}
