/*
 * Adds click handling to the base item binding. The constructor first lets the superclass bind its
 * views, then finds ivDownload and ivSendToEmail and attaches listeners that call
 * onDownloadClicked and onSendToEmailClicked. unbind detaches both listeners before handing off to
 * the superclass.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class MediumPayItemView_ViewBinding extends ABasePayItemView_ViewBinding {
  private MediumPayItemView target;

  private View ivDownloadView;
  private View ivSendToEmailView;

  @UiThread
  public MediumPayItemView_ViewBinding(MediumPayItemView target) {
    this(target, target);
  }

  @UiThread
  public MediumPayItemView_ViewBinding(final MediumPayItemView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivDownload, "method 'onDownloadClicked'");
    ivDownloadView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSendToEmail, "method 'onSendToEmailClicked'");
    ivSendToEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendToEmailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the target captured by them.
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    ivSendToEmailView.setOnClickListener(null);
    ivSendToEmailView = null;

    // The superclass is unbound last, after this class's own views are released.
    super.unbind();
  }
}
