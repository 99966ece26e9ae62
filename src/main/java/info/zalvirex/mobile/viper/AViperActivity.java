/*
 * Base activity that builds its screen from the layout named by its class annotation and wires a
 * presenter to it. onCreate inflates and binds the layout with ButterKnife, runs inject(), then
 * passes the activity to the presenter as both view and router; onStart/onStop forward to the
 * presenter and onDestroy closes the waiting dialog and unbinds. getPresenter() returns null by
 * default, and every presenter call is skipped in that case, so subclasses that want a presenter
 * override it. The remaining helpers drive the toolbar, toasts, keyboard, snackbars, full-screen
 * mode and a single waiting dialog.
 */
package info.zalvirex.mobile.viper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.domain.SnackAction;
import info.zalvirex.mobile.viper.common.DialogProcessWaiting;
import info.zalvirex.mobile.viper.common.IProcessWaiting;
import info.zalvirex.mobile.viper.common.LayoutUtils;

/**
 *  Стандартная реализация IBaseView
 *
 * Используем также:
 *      jakewharton ButterKnife
 */
public abstract class AViperActivity<P extends IPresenter> extends AppCompatActivity
        implements IViperView<P>, IProcessWaiting {
    /**
     *  Tag текущего класса
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     *  Unbinder для освобождения ссылок ButterKnife
     */
    private Unbinder unbinder;
    /**
     * ProcessWaiting Dialog
     */
    private AlertDialog processWaitingDialog;
    /**
     *  View для Snack-сообщений
     */
    private View baseView;

    /**
     * Holds the last toast so a new one can cancel it instead of queuing behind it.
     */
    private Toast showToast;

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LayoutUtils.hasLayoutAnnotation(getClass())) {
            // Every subclass must carry the layout annotation; without it the activity fails at
            // creation.
            throw new IllegalStateException("ViperActivity " + getClass().getName() + " not annotated Layout");
        }
        // baseView is kept so snackbars have a fallback anchor when nothing has focus.
        baseView = LayoutInflater.from(this).inflate(LayoutUtils.getLayoutRes(getClass()), null);
        setContentView(baseView);
        //  ButterKnife
        unbinder = ButterKnife.bind(this, baseView);
        // По-умолчанию станьдартного внедрення зависимостей нет
        inject();
        // Назначаем presenter
        P p = getPresenter();
        // inject() has already run, so a presenter supplied by injection is available when
        // getPresenter() is read here.
        if (p != null) {
            // The activity is both the presenter's view and its router.
            p.setView(this);
            p.setRouter(this);
        }
    }

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onStart() {
        super.onStart();
        P p = getPresenter();
        if (p != null) {
            p.onStart();
        }
    }

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onStop() {
        super.onStop();
        P p = getPresenter();
        if (p != null) {
            p.onStop();
        }
    }

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onDestroy() {
        // The waiting dialog is dismissed before the activity is torn down so it isn't left
        // showing over a destroyed activity.
        hideProcessWaiting();
        super.onDestroy();
        // ButterKnife
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling the unbinder makes isBindView() report false from here on.
            unbinder = null;
        }
    }

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     *  Стандартный метод окружения
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Реагирование на нажатие в Toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// IBaseView
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public P getPresenter() {
        // Null by default; every lifecycle call into the presenter checks for null, so an activity
        // without a presenter still works.
        return null;
    }

    /**
     *  По-умолчанию внедрение зависимостей не выполняется
     */
    @Override
    public void inject() {
    }

    /**
     * Определение, связанное ли View
     */
    public boolean isBindView() {
        // True from the ButterKnife bind in onCreate until onDestroy unbinds.
        return unbinder != null;
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Common
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Рисуем Toolbar из ресурсов
     */
    protected void initToolBar() {
        // Does nothing when the layout has no R.id.toolbar, leaving the support action bar unset
        // and the title setters below inactive.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Устанавливаем заголовок
     * @param title Заголовок
     */
    public void setToolbarTitle(@StringRes int title) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(title);
        }
    }

    /**
     * Устанавливаем заголовок
     * @param title Заголовок
     */
    public void setToolbarTitle(String title) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(title);
        }
    }
    /**
     * Показ/скрытие кнопки "<-"
     * @param enable показ/скрытие кнопки "<-"
     */
    public void showBackArrowAtToolbar(boolean enable) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(enable);
            actionbar.setDisplayShowHomeEnabled(enable);
        }
    }

    /**
     * Показать всплывающее сообщение
     * @param message сообщение для отображения
     */
    public void showToast(String message) {
        // Cancelling the previous toast makes each new message replace the one on screen.
        if (showToast != null) {
            showToast.cancel();
        }
        showToast = Toast.makeText(AViperActivity.this, message, Toast.LENGTH_LONG);
        showToast.show();
    }

    /**
     * Показать короткое всплывающее сообщение
     * @param message сообщение для отображения
     */
    public void showShotToast(String message) {
        if (showToast != null) {
            showToast.cancel();
        }
        showToast = Toast.makeText(AViperActivity.this, message, Toast.LENGTH_SHORT);
        showToast.show();
    }

    public void hideKeyBoard() {
        View focusView = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focusView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    0);
        }
    }

    /**
     * Показывает Snackbar с текстом ошибки из resourceId, и
     * кнопкой, если она определена в SnackAction
     * @param resourceId ресурс строки с текстом ошибки
     * @param snackAction обработчик кнопки
     */
    public void showSnackMessage(int resourceId, SnackAction snackAction) {
        showSnackMessage(getString(resourceId), snackAction);
    }

    /**
     * Показывает Snackbar с текстом ошибки, и
     * кнопкой, если она определена в SnackAction
     * @param error текст ошибки
     * @param snackAction обработчик кнопки
     */
    public void showSnackMessage(String error, final SnackAction snackAction) {
        // The focused view is preferred as anchor; baseView is the fallback, and if both are null
        // no snackbar is shown.
        View view = getCurrentFocus();
        if (view == null) {
            view = baseView;
        }
        if (view == null) return;
        // A null message falls back to R.string.error_while_loading; setDuration(5000) overrides
        // LENGTH_SHORT, so the snackbar stays for 5 seconds.
        Snackbar snackbar = Snackbar.make(view, error != null
                ? error : getString(R.string.error_while_loading), Snackbar.LENGTH_SHORT)
                .setDuration(5000);
        // The action button is added only when a SnackAction is given; its text comes from
        // getButtonText().
        if (snackAction != null) {
            snackbar.setAction(snackAction.getButtonText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackAction != null) {
                        snackAction.execute();
                    }
                }
            });
        }
        snackbar.show();
    }

    /**
     * Скрыть/показать фулл скрин
     *
     * @param hide Условие скрыть
     */
    public void setFullScreen(boolean hide) {
        if (hide) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Показать/Скрыть ActionBar
     *
     * @param value показать ActionBar
     */
    public void showActionBar(boolean value) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (value) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void showProcessWaiting() {
        // A dialog already on screen is reused, so repeated calls show only one.
        if (processWaitingDialog != null && processWaitingDialog.isShowing()) return;
        processWaitingDialog = DialogProcessWaiting.getInstanse(this);
        processWaitingDialog.show();
    }

    @Override
    public void hideProcessWaiting() {

        if (processWaitingDialog != null) {
            // Clearing the field lets the next showProcessWaiting create a fresh dialog.
            processWaitingDialog.dismiss();
            processWaitingDialog = null;
        }
    }
}
