/*
 * Caches, per subscriber, whether the self-payment version applies, in App.getStorage() rather
 * than in Realm; Realm is opened only to find the current user's getIdAbon(). The setter writes
 * the value "<expireMillis>/<true|false>" under a key built from that id, with expiry one hour
 * ahead. The getter rebuilds the same key, splits the value on "/" and returns the flag only while
 * the expiry lies in the future, otherwise null. Both methods give up when ProfileHelper reports
 * no current user.
 */
package info.zalvirex.mobile.repository.storage.realm;

import android.support.annotation.Nullable;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.repository.RepositoryException;
import info.zalvirex.mobile.repository.storage.ABaseStorageRealm;
import info.zalvirex.mobile.repository.storage.IPaymentStorage;

import io.realm.Realm;

public class PaymentStorageRealm extends ABaseStorageRealm implements IPaymentStorage {
    private static final String CACHE_PAYMENT = "CACHE_PAYMENT_";
    private static final String CACHE_PAYMENT_DEV = "/";
    /**
     * 60 * 1000 * 60 = 3,600,000 ms, i.e. one hour of validity from the moment of writing.
     */
    private static final long CACHE_TIME = 60 * 1000 * 60;

    @Override
    public void setSelfPaymentVersion(boolean isSelfPayment) {
        // Try-with-resources closes the Realm on both paths; if there is no current user the
        // RepositoryException is swallowed and nothing is written.
        try (Realm realm = Realm.getDefaultInstance()) {
            int idAbon = getCurrentUser(realm).getIdAbon();
            long expire = System.currentTimeMillis() + CACHE_TIME;
            String key = getCachePaymentKey(idAbon);
            // A write at time T with true stores "(T+3600000)/true", which the getter splits back
            // into expiry and flag.
            App.getStorage().put(key, expire + CACHE_PAYMENT_DEV + String.valueOf(isSelfPayment)).apply();
        } catch (RepositoryException e) { }
    }

    @Nullable
    @Override
    public Boolean getSelfPaymentVersion() {
        Realm realm = Realm.getDefaultInstance();
        UserRealm currentUser;
        try {
            currentUser = getCurrentUser(realm);
        } catch (RepositoryException e) {
            e.printStackTrace();
            realm.close();
            return null;
        }
        // The id is read before realm.close(), since Realm-managed objects can't be read once
        // their instance is closed.
        int idAbon = currentUser.getIdAbon();
        realm.close();
        String key = getCachePaymentKey(idAbon);
        String cache = App.getStorage().getString(key, null);
        if (cache == null) {
            return null;
        }
        String[] split = cache.split(CACHE_PAYMENT_DEV);
        long expire = Long.valueOf(split[0]);
        // An expired entry is left in storage; it is simply reported as null until the next
        // setSelfPaymentVersion overwrites it.
        if (expire < System.currentTimeMillis()) {
            return null;
        }
        return Boolean.valueOf(split[1]);
    }

    private UserRealm getCurrentUser(Realm realm) throws RepositoryException {
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        if (user == null) {
            // Lets both public methods treat a missing user as a single failure case instead of
            // null-checking.
            throw new RepositoryException("Current user is undefined");
        }
        return user;
    }

    /**
     * For idAbon 42 the key is "CACHE_PAYMENT_42", so each subscriber has a separate cache entry.
     */
    private static String getCachePaymentKey(int idAbon) {
        return CACHE_PAYMENT + String.valueOf(idAbon);
    }
}
