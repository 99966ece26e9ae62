/*
 * Refreshes the access and refresh tokens for an abon id through a Retrofit service, with one
 * refresh at a time per id. syncExecute takes a lock for that id, and the first caller runs
 * execute on a lazily created singleton and records any exception. Callers that arrive while it
 * runs wait on the same lock and then return false if that attempt failed, without sending a
 * second request. execute posts a refresh_token grant and stores the new tokens through
 * ProfileHelper and on the current user in one Realm transaction.
 */
package info.zalvirex.mobile.data.operation;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.data.RestConst;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.repository.rest.IRefreshTokenApiService;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RefreshTokenOperation {

    /**
     * Created by getInstance on first use; each syncExecute call shares it.
     */
    private static volatile RefreshTokenOperation operation;

    private IRefreshTokenApiService apiService;
    @Inject
    @Named("client_without_token")
    OkHttpClient client;

    @Inject
    Gson gson;

    /**
     * One lock per id key; entries are added and never removed, and the plain HashMap is only
     * touched inside the synchronized getReentrantLock.
     */
    private static Map<String, Lock> mapReentrantLock = new HashMap<>();
    /**
     * The outcome of the last refresh, kept per abonent lock.
     */
    private static final Map<Lock, Exception> refreshTokenExceptions = new ConcurrentHashMap<>();

    private synchronized static RefreshTokenOperation getInstance() {
        if (operation == null) {
            operation = new RefreshTokenOperation();
        }
        return operation;
    }

    public RefreshTokenOperation() {
        // Injection has to come first because the Retrofit builder below reads the injected gson
        // and client.
        App.getAppComponent().getMiscComponent().inject(this);
        apiService = new Retrofit.Builder()
                .baseUrl(RestConst.api.BASE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(IRefreshTokenApiService.class);
    }

    /**
     * A null id maps to the key "NULL", so refreshes requested with null share one lock, separate
     * from the lock for the same user's explicit id.
     */
    private synchronized static Lock getReentrantLock(Integer abonId) {
        String key = (abonId == null ? "NULL" : String.valueOf(abonId));
        Log.timeLog("getReentrantLock: " + key);
        Lock lock;
        if (!mapReentrantLock.containsKey(key)) {
            lock = new ReentrantLock();
            mapReentrantLock.put(key, lock);
        } else {
            lock = mapReentrantLock.get(key);
        }
        return lock;
    }

    /**
     * Возвращает true, если токен был успешно обновлен
     */
    public static boolean syncExecute(Context context, Integer abonId) throws Exception {
        Lock lock = getReentrantLock(abonId);
        if (lock.tryLock()) {
            Log.timeLog("syncExecute: lock.tryLock()");
            try {
                // The stale result is cleared before the refresh, so waiting callers only see the
                // outcome of this attempt.
                refreshTokenExceptions.remove(lock);
                RefreshTokenOperation.getInstance().execute(context, abonId);
                Log.timeLog("syncExecute: lock.unlock() refresh");
                lock.unlock();
            } catch (Exception e) {
                // The exception is stored before unlocking, so a caller blocked in lock() sees it
                // as soon as it gets the lock.
                refreshTokenExceptions.put(lock, e);
                e.printStackTrace();
                Log.timeLog("syncExecute: lock.unlock() refresh");
                lock.unlock();
                throw e;
            }
        } else {
            Log.timeLog("syncExecute: lock.lock()");
            // This blocks until the running refresh finishes; the caller then reports that
            // refresh's recorded outcome instead of refreshing again.
            lock.lock();
            if (refreshTokenExceptions.get(lock) != null) {
                lock.unlock();
                return false;
            }
            Log.d("TOKEN", "Empty refresh token");
            Log.timeLog("syncExecute: lock.unlock()");
            lock.unlock();
        }
        // True also when execute found no current user and sent no request.
        return true;
    }

    /**
     * Returns null on every path; failures arrive only as exceptions.
     */
    public Bundle execute(Context context, Integer abonId) throws Exception {

        Realm realm = Realm.getDefaultInstance();

        UserRealm user = ProfileHelper.getCurrentUser(realm);

        if (user == null) {
            realm.close();
            return null;
        }

        // A null id falls back to the current user's id, and the refresh token is then read for
        // that id.
        if (abonId == null)
            abonId = user.getIdAbon();
        String refreshToken = ProfileHelper.getRefreshToken(abonId);


        // The same map is passed as both arguments of refreshToken.
        HashMap<String, String> headers = new HashMap<>();

        headers.put("grant_type", "refresh_token");
        headers.put("refresh_token", refreshToken);
        headers.put("client_id", "YOUR_CLIENT_ID");
        headers.put("client_secret", "YOUR_CLIENT_SECRET");

        try {
            Response<Tokens> response = apiService.refreshToken(headers, headers).execute();
            // The transaction starts only after the network call has returned.
            realm.beginTransaction();

            Tokens tokens = response.body();
            // Retrofit gives a null body for an unsuccessful response, so that case ends up as an
            // IllegalStateException here.
            if (tokens == null) {
                throw new IllegalStateException();
            }

            String accessToken = tokens.accessToken;
            String newRefreshToken = tokens.refreshToken;

            // ProfileHelper for abonId, and the user object when it is that abonent, get the same tokens in one transaction.
            if (abonId.equals(user.getIdAbon())) {
                user.setAccessToken(accessToken);
                user.setRefreshToken(newRefreshToken);
            }

            // ProfileHelper writes through the passed instance, inside the transaction begun
            // above.
            ProfileHelper.setAccessToken(abonId, accessToken, realm);
            ProfileHelper.setRefreshToken(abonId, newRefreshToken, realm);
            realm.commitTransaction();
        } catch (Exception ex) {

            ex.printStackTrace();
            // The exception is rethrown so that syncExecute can record it for waiting callers.
            throw ex;

        } finally {
            Log.timeLog("Refresh token complete: " + abonId);
            // Closes the Realm instance on both the success and the failure path.
            realm.close();
        }
        return null;
    }

    /**
     * Gson maps the snake_case JSON names onto these fields; execute reads only accessToken and
     * refreshToken.
     */
    public final static class Tokens {
        @SerializedName("access_token")
        String accessToken;
        @SerializedName("expires_in")
        Integer expiresIn;
        @SerializedName("refresh_token")
        String refreshToken;
        @SerializedName("token_type")
        String tokenType;
    }
}
