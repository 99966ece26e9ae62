/*
 * Base fragment that inflates the layout named by its Layout annotation and binds it with
 * ButterKnife. It holds a Realm instance from onAttach to onDetach. Messaging, loading and
 * keyboard calls are forwarded to the host activity when the host is an ABaseActivity and are
 * ignored otherwise. The toolbar is found lazily in the fragment's own view, cached, and the cache
 * is cleared in onDestroyView.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.domain.SnackAction;
import info.zalvirex.mobile.viper.common.LayoutUtils;

import io.realm.Realm;

public abstract class ABaseFragment extends MvpAppCompatFragment {
    @Nullable
    private View baseView;
    private Unbinder unbinder;
    /**
     * Initialised at construction with the runtime subclass's simple name and used as the log tag.
     */
    protected String tag = this.getClass().getSimpleName();
    /**
     * Cache for getToolbar; onDestroyView clears it so a recreated view is searched again.
     */
    private Toolbar toolbar;
    /**
     * Open only between onAttach and onDetach; getRealm returns null outside that window.
     */
    private Realm realm;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Fails fast with the subclass name when the Layout annotation is missing, instead of
        // inflating nothing.
        if (!LayoutUtils.hasLayoutAnnotation(this.getClass())){
            throw new IllegalStateException(this.tag + " not annotated Layout");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseView = inflater.inflate(LayoutUtils.getLayoutRes(this.getClass()), container, false);
        this.unbinder = ButterKnife.bind(this, baseView);
        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbar = null;

        if (this.unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Each attach opens a new default instance, and onDetach closes it.
        this.realm = Realm.getDefaultInstance();
    }

    protected Realm getRealm() {
        return this.realm;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closed before the reference is dropped, so subclasses must not use getRealm after
        // detach.
        this.realm.close();
        this.realm = null;
        if (this.unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showLoadingBar(final boolean show) {
        // Like every forwarding method below, this does nothing when the host is not an
        // ABaseActivity.
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).showLoadingBar(show);
        }
    }

    public void showSomeMessage(String message) {
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).showSomeMessage(message);
        }
    }

    public void showSomeMessageDialog(String message) {
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).showSomeMessageDialog(message);
        }
    }

    public void showError(String message, SnackAction snackAction) {
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).showError(message, snackAction);
        }
    }

    public void showError(int message, SnackAction snackAction) {
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).showError(message, snackAction);
        }
    }

    public void hideKeyboard() {
        if (getActivity() instanceof ABaseActivity) {
            ((ABaseActivity) getActivity()).hideKeyboard();
        }
    }

    /**
     * If you want to use toolbar in the fragment,
     * you should add layout with <code>@id/toolbar</code>,<br>
     * if toolbar != null than you can add menu items
     * @param menuRes - menu layout
     * @param listener - listen menu item click.
     */
    protected void addToolbarMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = getToolbar();
        // Without a toolbar the error is logged and no menu or listener is installed.
        if (toolbar == null) {
            Log.e(tag, "Toolbar == null");
            return;
        }
        toolbar.inflateMenu(menuRes);
        toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * If you want to use toolbar in the fragment,
     * you should add layout with <code>@id/toolbar</code>,<br>
     * if it's null return null
     * @return toolbar item or null
     */
    public Toolbar getToolbar() {
        // A cached toolbar from the current view is returned without another lookup.
        if (toolbar != null) return toolbar;
        // getView is null before onCreateView and after onDestroyView, so no lookup is possible
        // then.
        if (getView() == null) {
            Log.e(tag, "getView() == null");
            return null;
        }
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        if (toolbar == null) {
            Log.e(tag, "Not found R.id.toolbar in view");
        } else {
            // A found toolbar is forced visible, because the layout may hide it by default.
            toolbar.setVisibility(View.VISIBLE);
        }
        return toolbar;
    }

    /**
     * Set screen name ({@link #getScreenName()})
     */
    protected void initToolbar() {
        // Must be called once the view exists and the layout has R.id.toolbar; otherwise
        // getToolbar returns null and setTitle throws.
        getToolbar().setTitle(getScreenName());
    }

    /**
     * Set up screen name, e.g: <code>getString(R.string.add_number);</code>
     */
    protected abstract String getScreenName();
}
