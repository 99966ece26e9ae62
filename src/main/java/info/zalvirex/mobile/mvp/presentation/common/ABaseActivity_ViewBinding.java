package info.zalvirex.mobile.mvp.presentation.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class ABaseActivity_ViewBinding implements Unbinder {
  private ABaseActivity target;

  @UiThread
  public ABaseActivity_ViewBinding(ABaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ABaseActivity_ViewBinding(ABaseActivity target, View source) {
    this.target = target;

    // The toolbar is @Nullable: a layout without R.id.toolbar leaves the field null.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ABaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
