/*
 * Connects SettingsFragment's view fields to the views of an inflated layout: the constructor
 * looks up each id in source, checks its class and assigns it to the target, and unbind sets every
 * one of those fields back to null. findRequiredViewAsType throws when an id is missing or has the
 * wrong class, naming the quoted field in its message. The fields are protected and in the same
 * package, which lets this class write them.
 */
package info.zalvirex.mobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.zalvirex.mobile.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tvClientName, "field 'tvClientName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvContract = Utils.findRequiredViewAsType(source, R.id.tvContract, "field 'tvContract'", TextView.class);
        target.etShortName = Utils.findRequiredViewAsType(source, R.id.etShortName, "field 'etShortName'", EditText.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.llProdBack = Utils.findRequiredViewAsType(source, R.id.llProdBack, "field 'llProdBack'", LinearLayout.class);
        target.swProdBack = Utils.findRequiredViewAsType(source, R.id.swProdBack, "field 'swProdBack'", SwitchCompat.class);
        target.swNotification = Utils.findRequiredViewAsType(source, R.id.swNotification, "field 'swNotification'", SwitchCompat.class);
        target.swBugShaker = Utils.findRequiredViewAsType(source, R.id.swBugShaker, "field 'swBugShaker'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call; after unbinding,
        // the fragment's view fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClientName = null;
        target.tvAddress = null;
        target.tvContract = null;
        target.etShortName = null;
        target.ivAvatar = null;
        target.llProdBack = null;
        target.swProdBack = null;
        target.swNotification = null;
        target.swBugShaker = null;
    }
}
