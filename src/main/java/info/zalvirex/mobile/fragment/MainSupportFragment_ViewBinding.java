/*
 * Binds five views of a MainSupportFragment's layout into its fields by id and clears them again
 * on unbind. The constructor looks each id up under the source view with findRequiredViewAsType,
 * which requires the view to exist with the expected type. unbind nulls the same five fields.
 */
package info.zalvirex.mobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.WarningView;

public class MainSupportFragment_ViewBinding implements Unbinder {
  private MainSupportFragment target;

  @UiThread
  public MainSupportFragment_ViewBinding(MainSupportFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout.class);
    target.mStartChatButton = Utils.findRequiredViewAsType(source, R.id.startChatButton, "field 'mStartChatButton'", FloatingActionButton.class);
    target.mConnectionErrorLL = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionErrorLL'", LinearLayout.class);
    target.mNoticketTextView = Utils.findRequiredViewAsType(source, R.id.tvNoTicketView, "field 'mNoticketTextView'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningView, "field 'warningView'", WarningView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSupportFragment target = this.target;
    // The first unbind drops the target reference, so a second call fails here instead of touching
    // a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStartChatButton = null;
    target.mConnectionErrorLL = null;
    target.mNoticketTextView = null;
    target.warningView = null;
  }
}
