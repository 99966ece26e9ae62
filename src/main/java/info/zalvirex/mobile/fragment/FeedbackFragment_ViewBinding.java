/*
 * ButterKnife binding for FeedbackFragment: it fills the email and comment fields, the send and
 * cancel buttons and the switch, and routes button taps to the fragment's handlers. The two button
 * views are also kept here, so unbind can detach their listeners after clearing the fragment's
 * fields.
 */
package info.zalvirex.mobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Held only so that unbind can remove their click listeners.
   */
  private View btnSendView;
  private View btnCancelView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClickFinishBtn'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a burst of
    // taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Send passes the clicked view to onClickFinishBtn, while cancel below calls
        // onClickTopCloseBtn with no argument.
        target.onClickFinishBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClickTopCloseBtn'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopCloseBtn();
      }
    });
    target.swBugShaker = Utils.findRequiredViewAsType(source, R.id.swBugShaker, "field 'swBugShaker'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etComment = null;
    target.btnSend = null;
    target.btnCancel = null;
    target.swBugShaker = null;

    // Removing the listeners drops the anonymous classes and the reference to the fragment they
    // hold.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
