/*
 * Binds CardManagerFragment's view fields to views found by id in a source view hierarchy, and
 * clears them again on unbind. pbCards and pbPayments are looked up as optional, matching their
 * Nullable declarations in the fragment; all other fields are required. The binding keeps its
 * target only until unbind.
 */
package info.zalvirex.mobile.fragment.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class CardManagerFragment_ViewBinding implements Unbinder {
  private CardManagerFragment target;

  @UiThread
  public CardManagerFragment_ViewBinding(CardManagerFragment target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is missing or the view has the wrong
    // type.
    target.tvCardCounter = Utils.findRequiredViewAsType(source, R.id.tvCardCounter, "field 'tvCardCounter'", TextView.class);
    target.vpCards = Utils.findRequiredViewAsType(source, R.id.vpCards, "field 'vpCards'", ViewPager.class);
    target.btnAllPaymentsOnCard = Utils.findRequiredViewAsType(source, R.id.btnAllPaymentsOnCard, "field 'btnAllPaymentsOnCard'", Button.class);
    target.tvNotFoundPayments = Utils.findRequiredViewAsType(source, R.id.tvNotFoundPayments, "field 'tvNotFoundPayments'", TextView.class);
    // An optional lookup leaves the field null when the layout has no such view.
    target.pbCards = Utils.findOptionalViewAsType(source, R.id.pbCards, "field 'pbCards'", ProgressBar.class);
    target.pbPayments = Utils.findOptionalViewAsType(source, R.id.pbPayments, "field 'pbPayments'", ProgressBar.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.llRegisteredCards = Utils.findRequiredViewAsType(source, R.id.llRegisteredCards, "field 'llRegisteredCards'", LinearLayout.class);
    target.rlCardsContainer = Utils.findRequiredViewAsType(source, R.id.rlCardsContainer, "field 'rlCardsContainer'", RelativeLayout.class);
    target.rlPaymentsContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentsContainer, "field 'rlPaymentsContainer'", RelativeLayout.class);
    target.llAllPayments = Utils.findRequiredViewAsType(source, R.id.llAllPayments, "field 'llAllPayments'", LinearLayout.class);
    target.tvNotCards = Utils.findRequiredViewAsType(source, R.id.tvNotCards, "field 'tvNotCards'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardManagerFragment target = this.target;
    // A second unbind is rejected, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed views.
    target.tvCardCounter = null;
    target.vpCards = null;
    target.btnAllPaymentsOnCard = null;
    target.tvNotFoundPayments = null;
    target.pbCards = null;
    target.pbPayments = null;
    target.ivPrev = null;
    target.ivNext = null;
    target.llRegisteredCards = null;
    target.rlCardsContainer = null;
    target.rlPaymentsContainer = null;
    target.llAllPayments = null;
    target.tvNotCards = null;
  }
}
