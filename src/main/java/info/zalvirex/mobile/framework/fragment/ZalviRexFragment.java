/*
 * A base fragment that holds a Realm instance for each attachment and checks the host activity
 * type. It also reports a screen name to analytics once the view exists and sets up the toolbar
 * with a title, a menu and back or close navigation. Realm is opened in onAttach and closed in
 * onDetach, so getRealm returns non-null only between those calls. getToolbar caches its lookup
 * until onDestroyView clears it, so a recreated view gets a fresh lookup. The subclass's
 * getScreenName drives both the analytics name and the toolbar title.
 */
package info.zalvirex.mobile.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.viper.AViperFragment;
import info.zalvirex.mobile.viper.IPresenter;

import io.realm.Realm;

@Deprecated
public abstract class ZalviRexFragment<P extends IPresenter> extends AViperFragment<P> {
    protected final String TAG = ZalviRexFragment.class.getSimpleName();
    /**
     * Assigned only when the host is a ZalviRexActivity; for KT_ZalviRexActivity hosts it is never
     * assigned here and can be null.
     */
    protected ZalviRexActivity mZalviRexActivity;
    private Realm realm;
    @Deprecated
    private Toolbar toolbar;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each attach opens a Realm instance that onDetach closes, so the two must stay balanced.
        realm = Realm.getDefaultInstance();
        if (activity instanceof ZalviRexActivity) {
            mZalviRexActivity = (ZalviRexActivity) activity;
        } else if (!(activity instanceof KT_ZalviRexActivity)) {
            Log.e(TAG, "Wrong Activity: " + activity.getClass().getSimpleName() + " for fragment: " + getClass().getSimpleName());
            // Attaching to any activity other than ZalviRexActivity or KT_ZalviRexActivity (which hosts
            // the old pickers, SelectActivity) fails immediately.
            throw new RuntimeException();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        realm.close();
        // Nulling the field makes getRealm return null after detach rather than a closed instance.
        realm = null;
    }


    @Nullable
    protected Realm getRealm() {
        return realm;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
    }

    @Deprecated
    private void updateTitle() {
        String screenName = getScreenName();
        // A null or empty screen name skips analytics. AbstractPaymentPageFragment, for example,
        // returns null and so sends nothing.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }

        sendScreenName(screenName);
    }

    @Deprecated
    private void sendScreenName(final String screenName) {
        // getActivity is non-null here because this runs from onViewCreated. A null tracker means
        // nothing is sent.
        final Tracker tracker = ((App) getActivity().getApplication()).getTracker();
        if (tracker != null) {
            // The name is prefixed, so "Payments" is reported as "Android-Payments".
            tracker.setScreenName("Android-" + screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    protected void showErrorDialog() {
        final View view = getView();
        if (view == null) {
            return;
        }
        Snackbar snackBar = Snackbar.make(view, R.string.error_while_loading, Snackbar.LENGTH_SHORT);
        // setDuration overrides LENGTH_SHORT, so the bar stays 10000 ms. The retry listener is
        // empty, so tapping the action only dismisses the bar.
        snackBar.setDuration(10000).setAction(R.string.retry_error, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });

        snackBar.show();
    }

    protected abstract String getScreenName();

    @Override
    public void onDestroyView() {
        // Clearing the cache makes getToolbar look up the toolbar in the next view instead of
        // returning one from the destroyed view.
        toolbar = null;
        super.onDestroyView();
    }

    protected void initToolbar() {
        final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(getScreenName());
    }

    /**
     * The menu is inflated onto whatever is already on the toolbar, so calling this repeatedly
     * adds its items again.
     */
    protected void addToolbarMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        @Deprecated final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Log.e(TAG, "Toolbar == null");
            return;
        }
        toolbar.inflateMenu(menuRes);
        toolbar.setOnMenuItemClickListener(listener);
    }

    @Override
    protected void initBackToolbar() {
        // The title is set first, then the back icon, whose click goes to the activity's
        // onBackPressed. initCloseToolbar does the same with the clear icon.
        initToolbar();

        @Deprecated final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Log.e(TAG, "Toolbar == null");
            return;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void initCloseToolbar() {
        initToolbar();

        @Deprecated final Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Log.e(TAG, "Toolbar == null");
            return;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    @Deprecated
    public Toolbar getToolbar() {
        // Only a found toolbar is cached. When R.id.toolbar is missing, every call searches again
        // and logs again.
        if (toolbar != null) {
            return toolbar;
        }
        if (getView() == null) {
            Log.e(TAG, "getView() == null");
            return null;
        }

        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (toolbar == null) {
            Log.e(TAG, "Not found R.id.toolbar in view");
        } else {
            // A toolbar hidden in the layout becomes visible the first time it is requested.
            toolbar.setVisibility(View.VISIBLE);
        }
        return toolbar;
    }
}
