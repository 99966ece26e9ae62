/*
 * Base class for repositories that turns any failure into an error Observable of a domain
 * exception and logs under the subclass's name. Retrofit failures are sorted by kind and HTTP
 * status; other throwables are wrapped in a RepositoryException. Each logging method passes the
 * shared tag to the framework Log.
 */
package info.zalvirex.mobile.mvp.domain.repositories;

import info.zalvirex.mobile.data.model.rest.ErrorResponse;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.ISimpleLogging;
import info.zalvirex.mobile.mvp.domain.repositories.common.exception.BackendFuckupException;
import info.zalvirex.mobile.mvp.domain.repositories.common.exception.NetworkException;
import info.zalvirex.mobile.repository.RepositoryException;
import info.zalvirex.mobile.repository.rest.RetrofitException;

import java.io.IOException;

import rx.Observable;

// Shared error mapping and logging for repositories
public class BaseRepository implements ISimpleLogging {

    protected final static int COUNT_TIES = 0;
    protected final static int TIMEOUT_SEC = 5;

    /**
     * getClass() returns the runtime subclass, so log lines carry the concrete repository's name
     * rather than BaseRepository.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Every path returns Observable.error, after printing the stack trace. For example, HTTP 503
     * gives BackendFuckupException, and HTTP 404 gives a RepositoryException built from the parsed
     * ErrorResponse. If parsing the error body throws IOException, it is logged and control falls
     * through to the generic RepositoryException at the end, which wraps the original throwable.
     */
    public <T> Observable<T> createErrorObservable(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof RetrofitException) {
            RetrofitException rfException = (RetrofitException) throwable;

            switch (rfException.getKind()) {
                case HTTP:
                    try {
                        int code = rfException.getHttpCode();
                        // Any status of 500 or above counts as a server failure, and the error
                        // body is not parsed.
                        if (code >= 500) {
                            return Observable.error(new BackendFuckupException("Server error ! Code  " + rfException.getHttpCode(), throwable));
                        }
                        ErrorResponse errorResponse = rfException.getErrorBodyAs(ErrorResponse.class);
                        RepositoryException repoException = new RepositoryException(errorResponse);
                        return Observable.error(repoException);
                    } catch (IOException e) {
                        logE("Error when parse error body from response", e);
                    }
                    // Reached only after a parse failure; the break leads to the generic wrapping
                    // below.
                    break;
                case NETWORK:
                    // The original throwable is not attached as the cause here, unlike the other
                    // branches.
                    return Observable.error(new NetworkException("Network error"));
                case UNEXPECTED:
                    return Observable.error(new BackendFuckupException("Invalid data from server! ", throwable));
                default:
                    break;
            }
        }
        return Observable.error(new RepositoryException(throwable));
    }

    @Override
    public void logD(String s) {
        Log.d(tag, s);
    }

    @Override
    public void logE(String s, Throwable throwable) {
        Log.e(tag, s, throwable);
    }

    @Override
    public void logI(String s) {
        Log.i(tag, s);
    }

    @Override
    public void logW(String s) {
        Log.w(tag, s);
    }
}
