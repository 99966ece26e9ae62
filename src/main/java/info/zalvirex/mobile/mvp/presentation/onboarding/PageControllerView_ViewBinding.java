/*
 * Wires PageControllerView's fields and click handlers to views found under a source view, and
 * undoes that wiring in unbind. The constructor looks up each required view and assigns it to the
 * target's field. For the three buttons, it also keeps the view so unbind can later detach the
 * listener it installed.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class PageControllerView_ViewBinding implements Unbinder {
  private PageControllerView target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View view2131296328;

  private View view2131296324;

  private View view2131296314;

  @UiThread
  public PageControllerView_ViewBinding(PageControllerView target) {
    // Uses the target itself as the root to search for child views.
    this(target, target);
  }

  @UiThread
  public PageControllerView_ViewBinding(final PageControllerView target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.cvControls = Utils.findRequiredViewAsType(source, R.id.cvControls, "field 'cvControls'", CardView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'indicator'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'onPreviewClicled'");
    target.btnPreview = Utils.castView(view, R.id.btnPreview, "field 'btnPreview'", Button.class);
    view2131296328 = view;
    // The debounced listener suppresses rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPreviewClicled();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClicled'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClicled();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnComplete, "field 'btnComplete' and method 'onCompleteClicled'");
    target.btnComplete = Utils.castView(view, R.id.btnComplete, "field 'btnComplete'", Button.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCompleteClicled();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PageControllerView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvControls = null;
    target.indicator = null;
    target.btnPreview = null;
    target.btnNext = null;
    target.btnComplete = null;

    // Detaching the listeners drops the views' references to the target's handlers.
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
