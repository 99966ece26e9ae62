/*
 * A FrameLayout that owns a presenter and builds its own UI. If its class or any superclass has a
 * Layout annotation, it inflates that layout into itself and binds fields with ButterKnife.
 * onStart wires the presenter to this view and the given router before starting it, and onStop
 * forwards the stop. onDestroyView undoes the binding and drops the Activity and Fragment
 * references. The view also shows one Snackbar at a time.
 */
package info.zalvirex.mobile.viper.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import info.zalvirex.mobile.viper.IMicroVIPER;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.IViperView;

public abstract class AViperView<P extends IPresenter>
        extends FrameLayout implements IViperView<P>, IMicroVIPER {

    private Unbinder unbinder;
    private Activity activity;
    private Fragment fragment;

    protected boolean isEnabled = true;

    public AViperView(@NonNull Activity activity) {
        this(activity, (AttributeSet) null);
        this.activity = activity;
        inject();
    }

    public AViperView(@NonNull Fragment fragment) {
        this(fragment.getContext(), (AttributeSet) null);
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        inject();
    }

    public AViperView(@NonNull Context context) {
        this(context, null);
    }

    public AViperView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AViperView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inject runs before the Activity and Fragment constructors assign their fields, so
        // getActivity and getFragment return null during this call; those constructors then call
        // inject once more.
        inject();

        // макет и привязка полей только при наличии аннотации Layout
        final Class clazz = this.getClass();
        // Without a Layout annotation the view stays empty and unbinder stays null.
        if (!LayoutUtils.hasLayoutAnnotation(clazz))
            return;

        // attachToRoot true adds the inflated views as children of this FrameLayout, and inflate
        // then returns this view itself.
        View view =
                LayoutInflater.from(context)
                        .inflate(LayoutUtils.getLayoutRes(clazz), this, true);

        unbinder = ButterKnife.bind(this, view);
    }

    //[start]impl IMicroVIPER

    @Override
    public void onStart(Object router) {
        //noinspection unchecked

        P presenter = getPresenter();
        if (presenter != null) {
            // The view and router are set before onStart so the presenter can use both when it
            // starts. A null presenter makes start and stop do nothing.
            presenter.setView(this);
            presenter.setRouter(router);
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    //[end]impl IMicroVIPER

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // isEnabled mirrors the flag for subclasses and changes only through this override.
        isEnabled = enabled;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a second onDestroyView does not unbind again.
            unbinder = null;
        }

        // Dropped so this view no longer holds the Activity or Fragment after teardown.
        activity = null;
        fragment = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    //[start]Snackbar

    private Snackbar snackbar;

    public void showSnackbar(String message) {
        // A visible previous Snackbar is dismissed so the new message takes its place.
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        snackbar = Snackbar
                .make(this, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void showSnackbar(@StringRes int messageId) {
        showSnackbar(getContext().getString(messageId));
    }

    //[end]Snackbar

}
