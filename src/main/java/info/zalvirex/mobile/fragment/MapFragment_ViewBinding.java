/*
 * Wires a MapFragment's view fields to views found under a given root view, and later clears them.
 * The constructor looks up each view by id in source, checks it against the expected widget class
 * and assigns it to the matching fragment field. unbind nulls every one of those fields and drops
 * the target reference. It can run once per binding; a second call finds target already null and
 * throws IllegalStateException.
 */
package info.zalvirex.mobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import info.zalvirex.mobile.R;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. Null afterwards, which is how a repeated unbind is
   * detected.
   */
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent under source or the view
    // is not of the given class. The quoted string names the field in that error.
    target.ibSelectLocation = Utils.findRequiredViewAsType(source, R.id.ibSelectLocation, "field 'ibSelectLocation'", ImageButton.class);
    target.ibFocusOnUser = Utils.findRequiredViewAsType(source, R.id.ibFocusOnUser, "field 'ibFocusOnUser'", ImageButton.class);
    target.fabShowActivityFilters = Utils.findRequiredViewAsType(source, R.id.fabShowActivityFilters, "field 'fabShowActivityFilters'", FloatingActionButton.class);
    target.fabFilterWithoutPercent = Utils.findRequiredViewAsType(source, R.id.fabFilterWithoutPercent, "field 'fabFilterWithoutPercent'", FloatingActionButton.class);
    target.fabFilterOpen = Utils.findRequiredViewAsType(source, R.id.fabFilterOpen, "field 'fabFilterOpen'", FloatingActionButton.class);
    target.fabShowAll = Utils.findRequiredViewAsType(source, R.id.fabShowAll, "field 'fabShowAll'", FloatingActionButton.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rlAbout, "field 'rlAbout'", RelativeLayout.class);
    target.ivPrevPoint = Utils.findRequiredViewAsType(source, R.id.ivPrevPoint, "field 'ivPrevPoint'", ImageView.class);
    target.ivNextPoint = Utils.findRequiredViewAsType(source, R.id.ivNextPoint, "field 'ivNextPoint'", ImageView.class);
    target.vpAbout = Utils.findRequiredViewAsType(source, R.id.vpAbout, "field 'vpAbout'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so the null check
    // rejects any later call.
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on these views while the fragment object
    // itself stays alive.
    target.ibSelectLocation = null;
    target.ibFocusOnUser = null;
    target.fabShowActivityFilters = null;
    target.fabFilterWithoutPercent = null;
    target.fabFilterOpen = null;
    target.fabShowAll = null;
    target.rlAbout = null;
    target.ivPrevPoint = null;
    target.ivNextPoint = null;
    target.vpAbout = null;
  }
}
