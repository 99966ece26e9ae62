/*
 * Rewrites each outgoing OkHttp request so it carries the current user's access token or the
 * client credentials, and handles a 401 by refreshing the token and resending once. intercept
 * passes the request through addToken, which rebuilds the URL, puts the token in the query (and,
 * for POST, in a form body too), records the user id and reports whether the call needed auth. On
 * a 401 for an authenticated call, a static lock lets one thread run the synchronous refresh while
 * the others block until it ends. Waiting threads then resend with the token read again, as does
 * the refreshing thread when its refresh succeeded. Two marker headers let callers opt out of the
 * token or of the client credentials, and both are stripped before sending.
 */
package info.zalvirex.mobile.repository.rest;

import android.content.Context;
import android.text.TextUtils;

import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.common.OutputValue;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.operation.RefreshTokenOperation;
import info.zalvirex.mobile.data.operation.base.AbstractOperation;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Interceptor класс для правильной вставки access_token в url запроса.
 */

public class TokenInterceptor implements Interceptor {
    private static final String HEADER_WITHOUT_AUTH_NAME = "HEADER_WITHOUT_AUTH";
    private static final String HEADER_WITHOUT_SECRET_NAME = "HEADER_WITHOUT_SECRET";
    /**
     * Header lines in "Name: value" form for callers to add. addToken only checks that the name is
     * present, ignores the value and removes the header. Without-auth skips the token and allows a
     * request with no current user; without-secret skips client_id and client_secret.
     */
    public static final String HEADER_WITHOUT_AUTH = HEADER_WITHOUT_AUTH_NAME + ": true";
    public static final String HEADER_WITHOUT_SECRET = HEADER_WITHOUT_SECRET_NAME + ": true";
    private final String TAG = TokenInterceptor.class.getSimpleName();
    private Context context;

    /**
     * Static, so there is one refresh at a time across all TokenInterceptor instances; threads
     * that get a 401 while it is held wait instead of refreshing too.
     */
    private static Lock lock = new ReentrantLock();
    private OkHttpClient okHttpClient;

    public TokenInterceptor(Context context) {
        Log.d(TAG, "call constructor " + this);
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // addToken fills this with the current user's id, which the refresh below needs; it stays
        // empty when there is no user.
        OutputValue userIdObj = new OutputValue();

        Request request = chain.request();
        WrapRequest requestForProceed = addToken(request, userIdObj);

        Response response = chain.proceed(requestForProceed.request);

        // Only a 401 leads to a refresh; any other status, success or error, is returned
        // unchanged.
        if (response.code() == 401) {
            // isNeedAuth is false only when there was no current user and the request was marked
            // without-auth, so there is no token to refresh.
            if (!requestForProceed.isNeedAuth) {
                return response;
            }
            // A failed tryLock means another thread is refreshing. lock() blocks until that thread
            // finishes and is released at once, since this thread only waits. The retry happens
            // whether or not that refresh succeeded, and its response is returned even if it is
            // another 401.
            if (!lock.tryLock()) {
                Log.timeLog("wait for token to be refreshed");
                lock.lock();
                lock.unlock();
                Log.timeLog("token refreshed. retry request");
                return chain.proceed(addToken(request, null).request);
            } else {
                Log.timeLog("refresh token thread holds the lock");
                try {
                    // A current user was found whenever isNeedAuth is true, so userIdObj holds
                    // that user's id here.
                    RefreshTokenOperation.syncExecute(this.context, (Integer) userIdObj.getValue());
                } catch (Exception e) {
                    // The lock is released before reauthorization so waiting threads are not left
                    // blocked; the caller gets the original 401.
                    e.printStackTrace();
                    Log.timeLog("Reautorize: " + e.getMessage());
                    lock.unlock();
                    Log.e(AbstractOperation.class.getSimpleName(), "Refresh token error. Reautorize!");
                    AuthActivityJoin.reautorize(context);
                    return response;
                }
                // Released before the retry so waiting threads can go ahead at the same time; a
                // failed retry goes back to the caller as it is.
                lock.unlock();
                // null is passed because the retry never refreshes again and so needs no user id.
                return chain.proceed(addToken(request, null).request);
            }

        }

        return response;
    }

    /**
     * Builds the request that is actually sent and flags whether a 401 for it may be answered with
     * a refresh. With no current user and no without-auth header, it throws a RuntimeException,
     * which intercept does not catch.
     */
    private WrapRequest addToken(final Request originalRequest, OutputValue wrapUserIdObject) {

        // Taken from the original URL; these names are copied over only for methods other than
        // POST.
        Set<String> encodedQueryParameters = originalRequest.url().queryParameterNames();

        HttpUrl oldUrl = originalRequest.url();
        HttpUrl.Builder builder;
        HttpUrl url;
        User userProf = ProfileHelper.getCurrentUser();
        Log.d("INTER", oldUrl.encodedPath() + " : " + originalRequest.headers().names().toString());
        Set<String> headersSet = originalRequest.headers().names();
        boolean isHeaderWithoutAuth = headersSet.contains(HEADER_WITHOUT_AUTH_NAME);
        boolean isHeaderWithoutSecret = headersSet.contains(HEADER_WITHOUT_SECRET_NAME);
        boolean isNeedAuth = true;

        if (userProf == null) {
            if (!isHeaderWithoutAuth) {
                throw new RuntimeException("Current user not found");
            }
            isNeedAuth = false;
        }

        // wrapUserIdObject is null on retries, where the id is not used.
        if (userProf != null && wrapUserIdObject != null) {
            wrapUserIdObject.setValue(userProf.getIdAbon());
        }

        Integer currentUserId = userProf == null ? null : userProf.getIdAbon();
        // Null when there is no user; the TextUtils.isEmpty checks below treat null and an empty
        // token alike.
        String accessToken = currentUserId == null ? null
                : ProfileHelper.getAccessToken(currentUserId.intValue());

        boolean isRequestPost = originalRequest.method().equals("POST");
        Request correctRequest = originalRequest;
        // Only POST gets the token in its body; PUT, DELETE and other methods get it only in the
        // query.
        if (isRequestPost) {
            correctRequest = addToken(originalRequest, "access_token", accessToken);
        }

        // The new URL copies scheme, host, port and path only; for POST the old query is not carried
        // over.
        builder = new HttpUrl.Builder();
        builder.scheme(oldUrl.scheme());
        builder.host(oldUrl.host());
        builder.port(oldUrl.port());
        builder.addEncodedPathSegments(gather(oldUrl.encodedPathSegments()));

        boolean isAddToken = true;
        if (!isRequestPost) {
            // A caller-supplied access_token is kept and stops ours from being added.
            // queryParameter returns the first value for a name, and each name appears once in the
            // set, so a repeated parameter is sent with its first value only.
            for (String encodedQueryParameter : encodedQueryParameters) {
                if (encodedQueryParameter.equals("access_token")) {
                    isAddToken = false;
                }
                builder.addQueryParameter(encodedQueryParameter,
                        oldUrl.queryParameter(encodedQueryParameter));
            }
        }

        // For POST isAddToken stays true, so the token goes into the URL as well as the body.
        // Example: a user with token abc and no marker headers makes GET /items?page=2 into
        // /items?page=2&access_token=abc.
        if (!isHeaderWithoutAuth && isAddToken && !TextUtils.isEmpty(accessToken)) {
            builder.addQueryParameter("access_token", accessToken);
        }
        // Client credentials are sent when there is no token or the request opted out of it,
        // unless it also opted out of them. Example: no user and only the without-auth header
        // gives client_id and client_secret with no access_token.
        if (!isHeaderWithoutSecret && (TextUtils.isEmpty(accessToken) || isHeaderWithoutAuth)) {
            builder.addQueryParameter("client_id", "YOUR_CLIENT_ID");
            builder.addQueryParameter("client_secret", "YOUR_CLIENT_SECRET");
        }
        url = builder.build();

        Request.Builder resultRequestb = correctRequest.newBuilder();
        resultRequestb.url(url);
        // Marker headers are used only inside this class and are removed so the server never
        // receives them.
        if (isHeaderWithoutAuth) {
            resultRequestb.removeHeader(HEADER_WITHOUT_AUTH_NAME);
        }
        if (isHeaderWithoutSecret) {
            resultRequestb.removeHeader(HEADER_WITHOUT_SECRET_NAME);
        }

        return new WrapRequest(resultRequestb.build(), isNeedAuth);
    }

    /**
     * Pairs the rewritten request with whether a 401 for it may trigger a token refresh.
     */
    private static class WrapRequest {
        public final Request request;
        public final boolean isNeedAuth;

        public WrapRequest(Request request, boolean isNeedAuth) {
            this.request = request;
            this.isNeedAuth = isNeedAuth;
        }
    }

    /**
     * A form body is rebuilt with the extra field; a body without a content type is replaced by a
     * form holding only that field; other bodies, and any body when there is no token, are left
     * unchanged.
     */
    private Request addToken(Request request, String key, String token) {
        RequestBody body = request.body();
        if (FormBody.class.isInstance(body)) {//body is application/x-www-form-urlencoded
            FormBody newBody = FormBody.class.cast(body);
            newBody = putParam(newBody, key, token);
            if (newBody != null) {
                return request.newBuilder().post(newBody).build();
            }
        } else if (body.contentType() == null && token != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add(key, token);
            return request.newBuilder().post(formBuilder.build()).build();
        }

        return request;
    }

    // Rebuilds the form body with the extra parameter; returns null if its fields can't be read
    private FormBody putParam(FormBody originalFormBody, String nameParam, String valueParam) {
        try {
            // Looked up on the body's runtime class; if it has no such field, the exception is
            // caught below, null is returned and the caller leaves the request unchanged.
            Field fieldEncodedNames = originalFormBody.getClass().getDeclaredField("encodedNames");
            fieldEncodedNames.setAccessible(true);
            List<String> encodedNames = (List<String>) fieldEncodedNames.get(originalFormBody);
            if (encodedNames == null) {
                return null;
            }

            Field fieldEncodedValues = originalFormBody.getClass().getDeclaredField("encodedValues");
            fieldEncodedValues.setAccessible(true);
            List<String> encodedValues = (List<String>) fieldEncodedValues.get(originalFormBody);
            if (encodedValues == null) {
                return null;
            }

            FormBody.Builder formBuilder = new FormBody.Builder();
            // Stops at the shorter list, so unequal name and value counts never index past either
            // list.
            for (int i = 0, n = Math.min(encodedNames.size(), encodedValues.size()); i < n; i++) {
                // addEncoded keeps existing pairs exactly as already encoded; the new pair goes
                // through add, which encodes it.
                formBuilder.addEncoded(encodedNames.get(i), encodedValues.get(i));
            }
            formBuilder.add(nameParam, valueParam);
            return formBuilder.build();
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Joins encoded path segments with "/" and no leading slash, the form addEncodedPathSegments
     * takes; null gives "". Example: path /api/items/ has segments [api, items, ""], which gives
     * "api/items/", so the trailing slash survives.
     */
    private String gather(List<String> params) {
        if (params == null) {
            params = new ArrayList<>();
        }
        StringBuilder paramValuesSb = new StringBuilder();
        int size = params.size();
        int sizeMinus1 = size - 1;
        for (int i = 0; i < size; i++) {
            paramValuesSb.append(params.get(i));
            if (i < sizeMinus1) {
                paramValuesSb.append("/");
            }
        }
        return paramValuesSb.toString();
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

}
