/*
 * Connects views inside a given root view to AuthFragment's fields and click handlers, and undoes
 * that on unbind. The constructor looks up each required id in source, stores the typed views in
 * the fragment and keeps the two clickable views so unbind can detach their listeners. unbind
 * clears all of it and works once per binding.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class AuthFragment_ViewBinding implements Unbinder {
  private AuthFragment target;

  private View btnRequestChatView;

  private View btnEnterView;

  @UiThread
  public AuthFragment_ViewBinding(final AuthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if btnRequestChat is missing from source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnRequestChat, "field 'btnRequestChat' and method 'btnRequestChatClicked'");
    target.btnRequestChat = Utils.castView(view, R.id.btnRequestChat, "field 'btnRequestChat'", Button.class);
    btnRequestChatView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // rapid double tap reaches btnRequestChatClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRequestChatClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvAboutLogin = Utils.findRequiredViewAsType(source, R.id.tvAboutLogin, "field 'tvAboutLogin'", TextView.class);
    // btnEnter has no field on the fragment, only a click handler, so only the local reference is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnEnter, "method 'btnEnterClicked'");
    btnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnEnterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFragment target = this.target;
    // Clearing this.target first makes a second unbind call throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRequestChat = null;
    target.viewPager = null;
    target.tvAboutLogin = null;

    btnRequestChatView.setOnClickListener(null);
    btnRequestChatView = null;
    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
  }
}
