/*
 * Base fragment that inflates the layout named by its class annotation and wires a presenter to
 * it. onCreateView inflates the layout, places optional content from getContentView into
 * R.id.flContainer and binds ButterKnife; onViewCreated runs inject() and passes the fragment as
 * view and the host activity as router. The presenter's onStart runs in onStart and its onStop in
 * onDetach, which also unbinds. The toolbar is looked up once and cached until onDestroyView,
 * falling back to the activity's toolbar. Back presses and the waiting dialog are delegated to a
 * settable handler and to a host AViperActivity.
 */
package info.zalvirex.mobile.viper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.refactor.IToolbarProvider;
import info.zalvirex.mobile.viper.common.IInjections;
import info.zalvirex.mobile.viper.common.IOnBackPressed;
import info.zalvirex.mobile.viper.common.IOnBackPressedListener;
import info.zalvirex.mobile.viper.common.IProcessWaiting;
import info.zalvirex.mobile.viper.common.LayoutUtils;

/**
 * Стандартная реализация AViperFragment
 *
 * Используем также:
 *      jakewharton ButterKnife
 */
public abstract class AViperFragment<P extends IPresenter> extends Fragment implements IInjections
        , IOnBackPressedListener, IProcessWaiting, IToolbarProvider {
    /**
     *  Tag класса
     */
    protected static final String TAG = AViperFragment.class.getSimpleName();

    /**
     *  Unbinder для освобождения ссылок ButterKnife
     */
    private Unbinder unbinder;
    /**
     * Контейнер для вью ресурса вью фрагмента
     */
    private FrameLayout flContainer;
    /**
     *  View
     */
    private View baseView;
    /**
     *  custom Toast
     */
    private Toast toast;

    /** Обработчик нажатия системной кнопки назад */
    private IOnBackPressed iOnBackPressed;
    /** Позволяет избежать get toolbar из View несколько раз */
    @Nullable
    private Toolbar toolbar;

    /**
     * Стандартный метод окружения
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!LayoutUtils.hasLayoutAnnotation(getClass())) {
            // Subclasses must carry the layout annotation; without it the view can't be created.
            throw new IllegalStateException("ViperFragment " + getClass().getName() + " not annotated Layout");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseView = inflater.inflate(LayoutUtils.getLayoutRes(getClass()), container, false);
        if (baseView == null) {
            return null;
        }
        // Инициализируем контейнер
        flContainer = (FrameLayout) baseView.findViewById(R.id.flContainer);
        // Layouts without R.id.flContainer skip getContentView entirely.
        if (flContainer != null) {
            View view = getContentView(inflater, flContainer);
            if (view != null)
                flContainer.addView(view);
        }

        // ButterKnife
        unbinder = ButterKnife.bind(this, baseView);

        return baseView;
    }

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Внедрение зависимостей
        inject();
        // Назначаем presenter
        P p = getPresenter();
        if (p != null) {
            p.setView(this);
            try {
                // The host activity becomes the router; a ClassCastException raised here is only
                // logged, and the presenter keeps its view but gets no router.
                p.setRouter(getActivity());
            } catch (ClassCastException cce) {
                Log.e(TAG, "Can't cast Router from Activity");
            }
        }
    }

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onStart() {
        super.onStart();
        P p = getPresenter();
        if (p != null) {
            p.onStart();
        }
    }

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onDestroyView() {
        // Освобождаем ссылку на toolbar
        toolbar = null;
        super.onDestroyView();
    }

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter's onStop is called from onDetach, not from onStop, so it pairs with
        // onStart only across attachment.
        P p = getPresenter();
        if (p != null) {
            p.onStop();
        }
        // ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// IBaseView
    ///////////////////////////////////////////////////////////////////////////

    public P getPresenter() {
        // Null by default; every presenter call checks for null, so a fragment without a presenter
        // still works.
        return null;
    }

    /**
     *  По-умолчанию внедрение зависимостей не выполняется
     */
    @Override
    public void inject() {
    }

    public View getBaseView() {
        return baseView;
    }

    ////////////////////////////////////////////////////////////////////////
    /// onBackPressed
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void setOnBackPressed(IOnBackPressed iOnBackPressed) {
        this.iOnBackPressed = iOnBackPressed;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when no handler is set, so the caller falls back to its default back
        // handling.
        return iOnBackPressed != null && iOnBackPressed.onBackPressed();
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Common
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Устанавливаем заголовок
     *
     * @param title Заголовок
     */
    protected void setToolbarTitle(String title) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Назначаем в Toolbar кнопку "назад"
     */
    protected void initBackToolbar() {

        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Log.e(TAG, "Toolbar == null");
            return;
        }

        // Both navigation variants only differ in icon; each click goes to the activity's
        // onBackPressed.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Назначаем в Toolbar кнопку "закрыть"
     */
    protected void initCloseToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Log.e(TAG, "Toolbar == null");
            return;
        }

        toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Find Toolbar
     *
     * @return toolbar || null
     */
    @Nullable
    @Override
    public Toolbar getToolbar() {
        // The result is cached until onDestroyView, including an activity toolbar used as a
        // fallback while the fragment has a view.
        if (toolbar != null) {
            return toolbar;
        }

        // Without a view, the activity toolbar is returned but not cached, so a later call after
        // the view exists can still find the fragment's own toolbar.
        if (getView() == null) {
            Log.e(TAG, "getView() == null");
            return getActivityToolbar();
        }

        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (toolbar == null) {
            Log.e(TAG, "Not found R.id.toolbar in view");
            toolbar = getActivityToolbar();
        } else {
            // The fragment's own toolbar is made visible, in case the layout declares it hidden.
            toolbar.setVisibility(View.VISIBLE);
        }
        return toolbar;
    }

    @Nullable
    private Toolbar getActivityToolbar() {
        FragmentActivity activity = getActivity();
        // Only activities implementing IToolbarProvider can supply a fallback; any other host
        // gives null.
        if (activity != null && activity instanceof IToolbarProvider) {
            return ((IToolbarProvider) activity).getToolbar();
        }
        return  null;
    }

    @Override
    public void showProcessWaiting() {
        // The dialog belongs to the activity; a host that isn't an AViperActivity shows nothing.
        if (AViperActivity.class.isInstance(getActivity())) {
            ((AViperActivity) getActivity()).showProcessWaiting();
        }
    }

    @Override
    public void hideProcessWaiting() {
        if (AViperActivity.class.isInstance(getActivity())) {
            ((AViperActivity) getActivity()).hideProcessWaiting();
        }
    }

    public void showToast(String message) {
        Context context = getContext();
        // A detached fragment has no context, so the toast is skipped instead of failing.
        if (context == null) {
            return;
        }
        // Cancelling the previous toast makes a new message replace the one on screen.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Возвращаем контент фрагмента
     * @param inflater инфлейтер для раздувания layout по его id
     * @param container контейнер для контента
     * @return контент фрагмента
     */
    @Nullable
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        // Null by default, so flContainer stays empty unless a subclass supplies content.
        return null;
    }
}
