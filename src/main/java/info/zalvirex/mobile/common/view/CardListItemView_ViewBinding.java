/*
 * Binds the tvCardID field of a CardListItemView to the CardTextView with id tvCardID inside the
 * source view, and nulls that field on unbind. The one-argument constructor searches the target
 * itself.
 */
package info.zalvirex.mobile.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class CardListItemView_ViewBinding implements Unbinder {
  private CardListItemView target;

  @UiThread
  public CardListItemView_ViewBinding(CardListItemView target) {
    this(target, target);
  }

  @UiThread
  public CardListItemView_ViewBinding(CardListItemView target, View source) {
    this.target = target;

    target.tvCardID = Utils.findRequiredViewAsType(source, R.id.tvCardID, "field 'tvCardID'", CardTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListItemView target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardID = null;
  }
}
