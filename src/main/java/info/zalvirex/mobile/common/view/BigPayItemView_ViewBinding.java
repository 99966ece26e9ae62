/*
 * Adds click wiring on top of the base field binding. After the superclass binds the text views,
 * the download and send-check views get debouncing listeners that call the matching BigPayItemView
 * methods. unbind clears those listeners and view references before letting the superclass clear
 * the fields.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class BigPayItemView_ViewBinding extends ABasePayItemView_ViewBinding {
  /**
   * Kept apart from the superclass target, so each level checks its own repeated unbind.
   */
  private BigPayItemView target;

  private View view2131296556;

  private View view2131296566;

  @UiThread
  public BigPayItemView_ViewBinding(BigPayItemView target) {
    this(target, target);
  }

  @UiThread
  public BigPayItemView_ViewBinding(final BigPayItemView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llDownloadCheck, "method 'onDownloadClicked'");
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSendCheck, "method 'onSendToEmailClicked'");
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendToEmailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;

    // Called last, after this class's own check, so a repeated unbind fails before touching the
    // base fields.
    super.unbind();
  }
}
