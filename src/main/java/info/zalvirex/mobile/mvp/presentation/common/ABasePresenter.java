/*
 * Base presenter that holds a Context supplied through setContext and drops it in onDestroy. It
 * also provides logging helpers that tag each message with the runtime subclass name.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import android.content.Context;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.ISimpleLogging;

public class ABasePresenter<View extends MvpView> extends MvpPresenter<View>
        implements IPresentable, ISimpleLogging {
    /**
     * Computed per instance from the concrete presenter class, so logs show the subclass name.
     */
    private String tag = this.getClass().getSimpleName();
    protected Context context;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field releases the context once the presenter is destroyed.
        this.context = null;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void logD(String message) {
        Log.d(this.tag, message);
    }

    @Override
    public void logE(String message, Throwable throwable) {
        Log.e(this.tag, message, throwable);
    }

    @Override
    public void logI(String message) {
        Log.i(this.tag, message);
    }

    @Override
    public void logW(String message) {
        Log.w(this.tag, message);
    }
}
