/*
 * Base for repositories: gives each subclass logging tagged with its own class name, plus two
 * wrappers that prepare a raw REST Observable. restPrepare adds a timeout, maps errors to
 * RepositoryException, does the work on the computation scheduler and delivers on the Android main
 * thread. restPrepareResponse builds on restPrepare and also unwraps the BaseResponse envelope, so
 * an unsuccessful body becomes an error.
 */
package info.zalvirex.mobile.repository;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.data.model.rest.ErrorResponse;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.ISimpleLogging;
import info.zalvirex.mobile.repository.rest.RetrofitException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class ABaseRepository implements ISimpleLogging {


    /**
     * Passed to retry, so there are zero resubscriptions: any error, a timeout included, goes
     * straight on to the error mapping.
     */
    static final int COUNT_TIES = 0;
    static final int TIMEOUT_SEC = 30;
    /**
     * Resolved for each instance, so log lines carry the subclass name, e.g. PaymentRepository.
     */
    final String tag = getClass().getSimpleName();
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public void logD(String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void logI(String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void logW(String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void logE(String msg, Throwable ex) {
        Log.e(tag, msg, ex);
    }


    /**
     * An HTTP failure whose error body parses becomes a RepositoryException holding the
     * ErrorResponse. If parsing throws IOException, that is logged and the original throwable is
     * wrapped instead, as is any other error. The mapping sits before observeOn, so subscribers
     * get values and mapped errors on the main thread.
     */
    protected <T> Observable<T> restPrepare(Observable<T> observable) {

        // timeout raises an error if no item arrives within 30 seconds of subscribing or of the
        // previous item.
        return observable.timeout(TIMEOUT_SEC, TimeUnit.SECONDS)
                .retry(COUNT_TIES)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        if (throwable instanceof RetrofitException) {
                            RetrofitException exception = (RetrofitException) throwable;


                            if (exception.getKind() == RetrofitException.Kind.HTTP) {
                                ErrorResponse errorResult = null;
                                try {
                                    errorResult = exception.getErrorBodyAs(ErrorResponse.class);
                                    return Observable.error(new RepositoryException(errorResult));
                                } catch (IOException e) {
                                    Log.e(ABaseRepository.class.getSimpleName(), "Error when parse error body from response", e);
                                }
                            }
                        }

                        return Observable.error(new RepositoryException(throwable));
                    }
                })
        .subscribeOn(
                Schedulers.computation()
        )
        .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * On success it emits getResponse(). Otherwise the message is getError(), then
     * getDescription(), then "undefined error"; e.g. a null error with description "expired" gives
     * RepositoryException("expired"). This flatMap runs after restPrepare's observeOn, so it runs
     * on the main thread.
     */
    protected <T> Observable<T> restPrepareResponse(Observable<BaseResponse<T>> observable) {

        return restPrepare(observable)
        .flatMap(new Func1<BaseResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(BaseResponse<T> tBaseResponse) {

                if (tBaseResponse.isSuccess()) {
                    return Observable.just(tBaseResponse.getResponse());
                }

                String error = tBaseResponse.getError() != null ? tBaseResponse.getError() : tBaseResponse.getDescription();
                if (error == null) {
                    error = "undefined error";
                }

                return Observable.error(new RepositoryException(error));
            }
        });
    }


}
