/*
 * Base presenter that simply stores the view and router handed to it by the view classes, and
 * offers empty onStart/onStop hooks for subclasses. Its logging methods forward to Log with the
 * concrete subclass's simple name as tag, so each presenter logs under its own name.
 */
package info.zalvirex.mobile.viper;

import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.ISimpleLogging;

/**
 * Стандартная реализация IPresenter
 *
 * Связь Presenter'а с View и Router'ом типизируется generic-параметрами V и R
 */
public abstract class APresenter<V, R> implements IPresenter<V, R>, ISimpleLogging {
    private String tag;
    private V baseView;
    private R baseRouter;

    /**
     * Конструктор
     * Тег логов - простое имя класса
     */
    public APresenter() {
        // getClass() is evaluated at runtime, so a subclass gets its own name here, not
        // "APresenter".
        tag = getClass().getSimpleName();
    }

    @Override
    public V getView() {
        return baseView;
    }

    @Override
    public void setView(V iAppView) {
        baseView = iAppView;
    }

    @Override
    public R getRouter() {
        return baseRouter;
    }

    @Override
    public void setRouter(R router) {
        baseRouter = router;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void logD(String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void logE(String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    @Override
    public void logI(String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void logW(String msg) {
        Log.w(tag, msg);
    }
}
