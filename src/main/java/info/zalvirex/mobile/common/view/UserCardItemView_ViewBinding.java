/*
 * Finds the card view's child views by id when constructed and stores them in the view's fields.
 * It also wires the delete button to onDeleteCard, and unbind undoes all of it. Each lookup throws
 * if its id is missing from the layout. A second unbind throws because target is cleared by the
 * first.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class UserCardItemView_ViewBinding implements Unbinder {
  private UserCardItemView target;

  /**
   * Kept only so unbind can detach the click listener, since the view has no field for this
   * button.
   */
  private View btnDeleteCard;

  @UiThread
  public UserCardItemView_ViewBinding(UserCardItemView target) {
    this(target, target);
  }

  @UiThread
  public UserCardItemView_ViewBinding(final UserCardItemView target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.CardTextView = Utils.findRequiredViewAsType(source, R.id.ctvCardID, "field 'CardTextView'", CardTextView.class);
    target.tvExpiredDate = Utils.findRequiredViewAsType(source, R.id.tvExpiredDate, "field 'tvExpiredDate'", TextView.class);
    target.swAutoPaymentActive = Utils.findRequiredViewAsType(source, R.id.swAutoPaymentActive, "field 'swAutoPaymentActive'", Switch.class);
    target.llAutoPaymentActiveHint = Utils.findRequiredViewAsType(source, R.id.llAutoPaymentActiveHint, "field 'llAutoPaymentActiveHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDeleteCard, "method 'onDeleteCard'");
    btnDeleteCard = view;
    // The debouncing listener ignores further clicks that arrive right after an accepted one, so a
    // quick double tap produces a single onDeleteCard call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.CardTextView = null;
    target.tvExpiredDate = null;
    target.swAutoPaymentActive = null;
    target.llAutoPaymentActiveHint = null;

    // Detaching the listener stops the anonymous class, which captures target, from keeping the
    // old view reachable through the button.
    btnDeleteCard.setOnClickListener(null);
    btnDeleteCard = null;
  }
}
