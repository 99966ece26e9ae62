/*
 * Connects the fragment's view fields to views in its inflated layout and wires the history row's
 * click to onHistoryPaymentsClicked; unbind undoes both. Required lookups throw when the view is
 * missing or has another type. Optional lookups leave the field null, which matches the fragment's
 * @Nullable fields. The constructor must run before the fragment touches any bound field, and
 * unbind may run only once.
 */
package info.zalvirex.mobile.fragment.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.view.CardRecyclerView;
import info.zalvirex.mobile.common.view.CardTextView;

public class SelfPaymentFragmentNew_ViewBinding implements Unbinder {
  private SelfPaymentFragmentNew target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View historyPaymentsView;

  @UiThread
  public SelfPaymentFragmentNew_ViewBinding(final SelfPaymentFragmentNew target, View source) {
    this.target = target;

    View view;
    target.etPay = Utils.findRequiredViewAsType(source, R.id.etPay, "field 'etPay'", EditText.class);
    target.llCardManagerContainer = Utils.findRequiredViewAsType(source, R.id.llCardManagerContainer, "field 'llCardManagerContainer'", LinearLayout.class);
    target.llCurrentCardID = Utils.findRequiredViewAsType(source, R.id.rlCurrentCardID, "field 'llCurrentCardID'", RelativeLayout.class);
    target.ctvCardID = Utils.findRequiredViewAsType(source, R.id.tvCardID, "field 'ctvCardID'", CardTextView.class);
    target.tvAutoPaymentIsActive = Utils.findRequiredViewAsType(source, R.id.tvAutoPaymentIsActive, "field 'tvAutoPaymentIsActive'", TextView.class);
    target.tvAutoPaymentIsNotActive = Utils.findRequiredViewAsType(source, R.id.tvAutoPaymentIsNotActive, "field 'tvAutoPaymentIsNotActive'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
    // Looked up optionally, so the switch, auto-pay row, cards overlay and count badge may be
    // absent from some layouts without failing here.
    target.swAutoPaymentActive = Utils.findOptionalViewAsType(source, R.id.swAutoPaymentActive, "field 'swAutoPaymentActive'", SwitchCompat.class);
    target.rlCardManager = Utils.findRequiredViewAsType(source, R.id.rlCardManager, "field 'rlCardManager'", RelativeLayout.class);
    target.rlAutoPay = Utils.findOptionalViewAsType(source, R.id.rlAutoPay, "field 'rlAutoPay'", RelativeLayout.class);
    target.llAutoPaymentActiveHint = Utils.findRequiredViewAsType(source, R.id.llAutoPaymentActiveHint, "field 'llAutoPaymentActiveHint'", LinearLayout.class);
    target.llCardsContainer = Utils.findOptionalViewAsType(source, R.id.llCardsContainer, "field 'llCardsContainer'", LinearLayout.class);
    target.clvContainer = Utils.findRequiredViewAsType(source, R.id.clvCards, "field 'clvContainer'", CardRecyclerView.class);
    target.ivCloseCardsView = Utils.findRequiredViewAsType(source, R.id.ivCloseCardsView, "field 'ivCloseCardsView'", ImageView.class);
    target.llCountCardsContainer = Utils.findOptionalViewAsType(source, R.id.llCountCardsContainer, "field 'llCountCardsContainer'", LinearLayout.class);
    target.tvCountCards = Utils.findRequiredViewAsType(source, R.id.tvCountCards, "field 'tvCountCards'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHistoryPayments, "method 'onHistoryPaymentsClicked'");
    historyPaymentsView = view;
    // A debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so rapid taps do not open the history twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryPaymentsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfPaymentFragmentNew target = this.target;
    // A second unbind fails fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this instance no longer refers to the fragment even if a later step
    // fails.
    this.target = null;

    target.etPay = null;
    target.llCardManagerContainer = null;
    target.llCurrentCardID = null;
    target.ctvCardID = null;
    target.tvAutoPaymentIsActive = null;
    target.tvAutoPaymentIsNotActive = null;
    target.btnPay = null;
    target.swAutoPaymentActive = null;
    target.rlCardManager = null;
    target.rlAutoPay = null;
    target.llAutoPaymentActiveHint = null;
    target.llCardsContainer = null;
    target.clvContainer = null;
    target.ivCloseCardsView = null;
    target.llCountCardsContainer = null;
    target.tvCountCards = null;

    // Removing the listener stops the history row from keeping the fragment reachable after the
    // views are released.
    historyPaymentsView.setOnClickListener(null);
    historyPaymentsView = null;
  }
}
