/*
 * Static helpers that read and update the signed-in profiles kept in the default Realm: the
 * current user is the UserRealm row whose isCurrent flag is true, and VK profiles are linked to
 * users by matching abonId to idAbon. Methods that open their own Realm close it in finally and
 * return detached copies, while overloads taking a Realm return live objects that belong to the
 * caller's instance and transaction. Access and refresh tokens are served from RAMStorage under a
 * key prefix plus idAbon, are filled lazily from every stored profile on a miss, and can
 * optionally be written back to the user row.
 */
package info.zalvirex.mobile.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.profile.model.VkProfileRest;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helper to access to current user
 */

public class ProfileHelper {
    //region REALM
    /**
     * Get VK profile that linked with current abonent {@link User}
     */
    @Nullable
    public static VkProfileRealm getVkProfile() {
        // Opens a Realm only for this lookup; the result is copied out with copyFromRealm because
        // managed objects become unreadable once the instance is closed in finally.
        Realm realm = Realm.getDefaultInstance();
        try {
            VkProfileRealm res = getCurrentVkProfile(realm);
            return res == null ? null : realm.copyFromRealm(res);
        } finally {
            realm.close();
        }
    }

    /**
     * Get VK profile that linked with certain abonent
     */
    @Nullable
    public static VkProfileRealm getVkProfile(int abonId) {
        // Looks up by abonId directly without requiring that abonent to be the current user; if
        // several rows share the abonId, findFirst returns only one of them.
        Realm realm = Realm.getDefaultInstance();
        try {
            VkProfileRealm profile = realm.where(VkProfileRealm.class)
                    .equalTo("abonId", abonId)
                    .findFirst();
            return profile == null ? null : realm.copyFromRealm(profile);
        } finally {
            realm.close();
        }
    }

    /**
     * Get VK profile that linked with current abonent {@link User}
     */
    @Nullable
    public static VkProfileRealm getVkProfile(Realm realm) {
        // Returns a managed object, so it is only valid while the caller keeps realm open and uses
        // it on that realm's thread.
        return getCurrentVkProfile(realm);
    }

    /**
     * Copies every REST field onto obj, including id; when obj is managed, the caller must already
     * be inside a write transaction on its Realm.
     */
    public static void initVkFields(VkProfileRealm obj, VkProfileRest objRest) {
        obj.setBirthday(objRest.getBirthday());
        obj.setFirstName(objRest.getFirstName());
        obj.setLastName(objRest.getLastName());
        obj.setNickName(objRest.getNickName());
        obj.setPhotoHigh(objRest.getPhotoHigh());
        obj.setPhotoSmall(objRest.getPhotoSmall());
        obj.setRelation(objRest.getRelation());
        obj.setSex(objRest.getSex());
        obj.setStatus(objRest.getStatus());
        obj.setId(objRest.getId());
    }

    public static void clearVkData() {
        Realm realm = Realm.getDefaultInstance();
        // Deletes every VK profile of every abonent, not just the current one, in a single
        // synchronous transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(VkProfileRealm.class).findAll().deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * Returns true as soon as any REST field differs from the stored one. Birthday is compared
     * only when the REST side has one, so a REST profile with no birthday does not count as a
     * difference; every other REST getter is dereferenced and must be non-null.
     */
    public static boolean checkProfileFields(VkProfileRealm objRealm, VkProfileRest objRest) {
        if (!objRest.getFirstName().equals(objRealm.getFirstName())) return true;
        if (!objRest.getLastName().equals(objRealm.getLastName())) return true;
        if (objRest.getBirthday() != null && !objRest.getBirthday().equals(objRealm.getBirthday())) return true;
        if (!objRest.getId().equals(objRealm.getId())) return true;
        if (!objRest.getNickName().equals(objRealm.getNickName())) return true;
        if (!objRest.getPhotoHigh().equals(objRealm.getPhotoHigh())) return true;
        if (!objRest.getPhotoSmall().equals(objRealm.getPhotoSmall())) return true;
        if (!objRest.getRelation().equals(objRealm.getRelation())) return true;
        if (!objRest.getSex().equals(objRealm.getSex())) return true;
        if (!objRest.getStatus().equals(objRealm.getStatus())) return true;
        return false;
    }
    //endregion

    //region USER
    @Nullable
    public static User getCurrentUser() {
        // Maps the managed current user to the plain User model before the Realm closes, and
        // returns null when no row has isCurrent set.
        Realm realm = Realm.getDefaultInstance();
        try {
            UserRealm res = getCurrentUser(realm);
            return res == null ? null : MappersKt.toBase(res);
        } finally {
            realm.close();
        }
    }

    @Nullable
    public static UserRealm getCurrentUserRealm() {
        // Same lookup as getCurrentUser, but returns a detached UserRealm copy instead of the
        // mapped model.
        Realm realm = Realm.getDefaultInstance();
        try {
            UserRealm res = getCurrentUser(realm);
            return res == null ? null : realm.copyFromRealm(res);
        } finally {
            realm.close();
        }
    }

    /**
     * Finds the first row flagged isCurrent; it is synchronized on the ProfileHelper class, the
     * same lock the token accessors use.
     */
    public synchronized static @Nullable
    UserRealm getCurrentUser(Realm realm) {
        return realm.where(UserRealm.class)
                .equalTo("isCurrent", true)
                .findFirst();
    }

    @Nullable
    public static User getUser(int idAbon) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The managed row is converted to User before realm is closed in finally.
            return MappersKt.toBase(getUser(idAbon, realm));
        } finally {
            realm.close();
        }
    }

    @Nullable
    public static UserRealm getUser(int idAbon, Realm realm) {
        return realm.where(UserRealm.class)
                .equalTo("idAbon", idAbon)
                .findFirst();
    }


    //endregion

    //region VK PROFILES
    /**
     * Get VK profile that linked with certain abonent
     */
    public @Nullable
    static VkProfileRealm getCurrentVkProfile(User user, @NonNull Realm realm) {
        // A null user yields null instead of running a query, so callers can pass a current-user
        // lookup result straight in.
        if (user == null) return null;

        VkProfileRealm ret = realm.where(VkProfileRealm.class)
                .equalTo("abonId", user.getIdAbon())
                .findFirst();
        return ret;
    }

    /**
     * Get VK profile that linked with certain abonent
     */
    public @Nullable
    static VkProfileRealm getCurrentVkProfile(UserRealm user, @NonNull Realm realm) {
        // Same query as the User overload, keyed on the UserRealm's idAbon; the returned profile
        // is managed by realm.
        if (user == null) return null;

        VkProfileRealm ret = realm.where(VkProfileRealm.class)
                .equalTo("abonId", user.getIdAbon())
                .findFirst();
        return ret;
    }

    /**
     * Get VK profile that linked with certain abonent
     */
    public @Nullable
    static VkProfileRealm getCurrentVkProfile(User user) {
        // Detached-copy wrapper around the User overload; user does not have to be the current
        // abonent.
        Realm realm = Realm.getDefaultInstance();
        try {
            VkProfileRealm res = getCurrentVkProfile(user, realm);
            return res == null ? null : realm.copyFromRealm(res);
        } finally {
            realm.close();
        }
    }

    /**
     * Get VK profile that linked with current abonent {@link User}
     */
    public @Nullable
    static VkProfileRealm getCurrentVkProfile(Realm realm) {
        // Resolves the current user in the same realm, maps it to User, and looks up the VK
        // profile linked to its idAbon.
        return getCurrentVkProfile(MappersKt.toBase(getCurrentUser(realm)), realm);
    }

    /**
     * Get VK profile that linked with current abonent {@link User}
     */
    public @Nullable
    static VkProfileRealm getCurrentVkProfile() {
        // Behaves the same as getVkProfile(): both resolve the current user's VK profile and
        // return a detached copy.
        Realm realm = Realm.getDefaultInstance();
        try {
            VkProfileRealm res = getCurrentVkProfile(realm);
            return res == null ? null : realm.copyFromRealm(res);
        } finally {
            realm.close();
        }
    }
    //endregion

    public static void removeVkProfile(int idAbon) {
        // Opens its own Realm and closes it in finally; the delete itself runs in a transaction
        // started by the Realm overload.
        Realm realm = Realm.getDefaultInstance();
        try {
            removeVkProfile(idAbon, realm);
        } finally {
            realm.close();
        }
    }

    public static void removeVkProfile(UserRealm objectBase) {
        Realm realm = Realm.getDefaultInstance();
        try {
            removeVkProfile(objectBase, realm);
        } finally {
            realm.close();
        }
    }

    public static void removeVkProfile(int idAbon, @NonNull Realm realm) {
        // Resolves the user row first; an unknown idAbon gives null, which the next overload
        // treats as nothing to remove.
        UserRealm objectBase = getUser(idAbon, realm);
        removeVkProfile(objectBase, realm);
    }

    public static void removeVkProfile(UserRealm objectBase, @NonNull Realm realm) {
        if (objectBase == null) return;

        VkProfileRealm profileRealm = realm.where(VkProfileRealm.class)
                .equalTo("abonId", objectBase.getIdAbon())
                .findFirst();
        if (profileRealm == null) return;

        // Reuses a transaction the caller already has open so this can run inside a larger write,
        // and commits only when it began the transaction itself.
        boolean wasInTransaction = realm.isInTransaction();
        if (!wasInTransaction) {
            realm.beginTransaction();
        }

        profileRealm.deleteFromRealm();

        if (!wasInTransaction) {
            realm.commitTransaction();
        }

        // The analytics event is sent only after a profile was actually deleted, because the early
        // returns above skip it.
        MixpanelUtils.sendEvent(R.string.mix_removed_vk_profile);
    }

    // All profiles, current one first
    public static @NonNull
    List<UserRealm> getAllProfiles() {
        Realm realm = Realm.getDefaultInstance();
        // Sorting isCurrent in descending order puts true before false, so the current user comes
        // first; for example, rows A false, B true and C false come back with B first, followed by
        // A and C.
        RealmResults<UserRealm> results = realm.where(UserRealm.class)
                .sort("isCurrent", Sort.DESCENDING)
                .findAll();

        List<UserRealm> realmObjects = new ArrayList<>();
        if (results != null) {
            // The copies detach the rows so the list survives realm.close(); with no stored
            // profiles the list is empty, not null.
            realmObjects = realm.copyFromRealm(results);
        }

        realm.close();

        return realmObjects;
    }

    private static void initRefreshAccessTokens() {
        // Loads every stored profile's tokens into RAMStorage only; the two-argument setters pass
        // a null Realm, so nothing is written back.
        List<UserRealm> logged = getAllProfiles();
        for (UserRealm user : logged) {
            int idAbon = user.getIdAbon();
            setAccessToken(idAbon, user.getAccessToken());
            setRefreshToken(idAbon, user.getRefreshToken());
        }
    }

    //region Global Tokens
    @Nullable
    public static String getAccessToken() {
        User user = getCurrentUser();
        // Null when there is no current user; otherwise delegates to the cached per-abonent
        // lookup.
        return user != null ? getAccessToken(user.getIdAbon()) : null;
    }

    @Nullable
    public synchronized static String getAccessToken(int idAbon) {
        // The key is the prefix plus the id, so abonent 42 reads KEY_ACCESS_TOKEN42. On a miss,
        // all profiles are reloaded into the cache and the key is read once more; if the abonent
        // has no stored row or a null token, null is returned and the reload runs again on every
        // later call.
        String value = RAMStorage.get(KEY_ACCESS_TOKEN + idAbon, String.class);
        if (value == null) {//first app start
            initRefreshAccessTokens();
            value = RAMStorage.get(KEY_ACCESS_TOKEN + idAbon, String.class);
        }
        return value;
    }

    public static void setAccessToken(int idAbon, String token) {
        setAccessToken(idAbon, token, null);
    }

    public synchronized static void setAccessToken(int idAbon, String token, Realm realm) {
        // The cache is updated first and unconditionally, so it holds the new token even when no
        // Realm is given or the user row is missing.
        RAMStorage.putForce(KEY_ACCESS_TOKEN + idAbon, token);
        // A null or closed Realm means the update is cache only; otherwise the token is also
        // persisted on the user row.
        if (realm != null && !realm.isClosed()) {
            boolean wasInTransaction = realm.isInTransaction();
            if (!wasInTransaction) {
                realm.beginTransaction();
            }

            UserRealm user = ProfileHelper.getUser(idAbon, realm);
            // For an unknown idAbon, this rolls back only a transaction this method opened and
            // leaves the caller's own transaction untouched.
            if (user == null) {
                if (!wasInTransaction) {
                    realm.cancelTransaction();
                }
                return;
            }
            user.setAccessToken(token);

            if (!wasInTransaction) {
                realm.commitTransaction();
            }
        }
    }

    @Nullable
    public static String getRefreshToken() {
        User user = getCurrentUser();
        return user == null ? null : getRefreshToken(user.getIdAbon());
    }

    @Nullable
    synchronized public static String getRefreshToken(int idAbon) {
        // Same lazy fill as getAccessToken(int), with keys such as KEY_REFRESH_TOKEN42 for abonent
        // 42.
        String value = RAMStorage.get(KEY_REFRESH_TOKEN + idAbon, String.class);
        if (value == null) {//first app start
            initRefreshAccessTokens();
            value = RAMStorage.get(KEY_REFRESH_TOKEN + idAbon, String.class);
        }
        return value;
    }

    public static void setRefreshToken(int idAbon, String token) {
        setRefreshToken(idAbon, token, null);
    }

    public synchronized static void setRefreshToken(int idAbon, String token, Realm realm) {
        // Mirrors setAccessToken: it writes the cache first, then optionally persists the token by
        // joining or owning a transaction, and cancels its own transaction if the user is not
        // found.
        RAMStorage.putForce(KEY_REFRESH_TOKEN + idAbon, token);
        if (realm != null && !realm.isClosed()) {
            boolean wasInTransaction = realm.isInTransaction();
            if (!wasInTransaction) {
                realm.beginTransaction();
            }
            UserRealm user = ProfileHelper.getUser(idAbon, realm);
            if (user == null) {
                if (!wasInTransaction) {
                    realm.cancelTransaction();
                }
                return;
            }
            user.setRefreshToken(token);

            if (!wasInTransaction) {
                realm.commitTransaction();
            }
        }
    }

    private static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    //endregion

    //region Global CurrentUserId table
    private @Nullable
    static Integer getCurrentUserId() {
        return RAMStorage.get(KEY_CURRENT_USER_ID, Integer.class);
    }

    private static final String KEY_CURRENT_USER_ID = "KEY_CURRENT_USER_ID";
    //endregion

    /**
     * Get main email, associated with Google account
     */
    @NonNull
    public static String getEmailAccount() {
        // Returns the name of the first Google-type account when at least one exists.
        Account[] accounts = AccountManager.get(App.getGlobalContext()).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }

        // Otherwise scans every account and returns the first name that matches the platform's
        // email pattern; with no match the result is an empty string, never null.
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        accounts = AccountManager.get(App.getGlobalContext()).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                return account.name;
            }
        }

        return "";
    }
}
