package info.zalvirex.mobile.common;

import info.zalvirex.mobile.framework.Log;

import rx.Subscriber;

/**
 * Subscriber that keeps the last value it receives and hands one result to its IFinally when the
 * stream ends: the value and a null error on completion (a null value if none came), or a null
 * value and the error on failure. Events after the first end are ignored. Without a callback the
 * result is dropped and only an error is logged.
 */
public class SubRX<T> extends Subscriber<T> {

    private static final String TAG = SubRX.class.getSimpleName();

    private final IFinally<T> callback;
    private T value;
    private boolean finished;

    public SubRX() {
        this(null);
    }

    public SubRX(IFinally<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(T t) {
        if (!finished) {
            value = t;
        }
    }

    @Override
    public void onCompleted() {
        finish(value, null);
    }

    @Override
    public void onError(Throwable e) {
        finish(null, e);
    }

    private void finish(T data, Throwable error) {
        if (finished) {
            return;
        }
        finished = true;
        value = null;
        if (callback != null) {
            callback.onFinally(data, error);
        } else if (error != null) {
            Log.e(TAG, "Request failed", error);
        }
    }

    /**
     * Receives the result once: data with a null error, or a null data with the error.
     */
    public interface IFinally<T> {
        void onFinally(T data, Throwable error);
    }
}
