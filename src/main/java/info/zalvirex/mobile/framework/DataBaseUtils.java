/*
 * Sets up the default Realm configuration and, when the app version stored in preferences has
 * changed, rebuilds the database by copying users and VK profiles into plain objects, deleting the
 * Realm file and writing them back into an empty one. Realm.getDefaultInstance in this class
 * relies on the configuration installed by buildRealmConfig. exportDatabase writes a copy of the
 * default Realm to export.realm in the storage directory. importDatabase puts that file in place
 * of the app's Realm file, installs the configuration again and then removes all UserRealm objects
 * from it.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;

import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.Migration;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.profile.model.VkProfileRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataBaseUtils {
    private final static String TAG = DataBaseUtils.class.getSimpleName();

    private static void buildRealmConfig(Context context) {

        // The schema version and the migration both come from the Migration class, which is
        // applied when an older Realm file is opened.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(Migration.VERSION)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public static void checkDatabase(Context context) {

        buildRealmConfig(context);

        // isCurrentVersion also records the new version, so the rebuild runs only on the first
        // call after a version change.
        if (isCurrentVersion(context))
            return;

        try {
            backupDataAndRecreate();
        } catch (RealmMigrationNeededException exception) {
            Log.d(TAG, "Recreating db");

        }
    }

    // copies users and VK profiles out, deletes the database file and writes them back into a fresh one
    private static void backupDataAndRecreate() {
        Realm realm = Realm.getDefaultInstance();

        Log.d(TAG, "start recreate database");
        // Each managed UserRealm is copied field by field into a detached User, because managed
        // objects can no longer be read once their Realm is closed and deleted.
        RealmResults<UserRealm> rsultList = realm.where(UserRealm.class).findAll();
        List<User> userList = new ArrayList<>(rsultList.size());
        for (UserRealm item : rsultList) {
            User user = new User();
            user.setIdAbon(item.getIdAbon());
            user.setCurrent(item.isCurrent());
            user.setGeneralAccount(item.isGeneralAccount());
            user.setAuthPhone(item.getAuthPhone());
            user.setClientName(item.getClientName());
            user.setIdTown(item.getIdTown());
            user.setTownName(item.getTownName());
            user.setIdStreet(item.getIdStreet());
            user.setStreetName(item.getStreetName());
            user.setIdHouse(item.getIdHouse());
            user.setHouseNum(item.getHouseNum());
            user.setFlat(item.getFlat());
            user.setDogNum(item.getDogNum());
            user.setBalance(item.getBalance());
            user.setRecommendedPay(item.getRecommendedPay());
            user.setPaySumByDate(item.getPaySumByDate());
            user.setDeferAvailable(item.isDeferAvailable());
            user.setBlocked(item.isBlocked());
            user.setComplete(item.isComplete());
            user.setShortName(item.getShortName());
            user.setSupportPhone(item.getSupportPhone());
            user.setIsReceiveNotifications(item.isReceiveNotifications());
            user.setPaymentDelayBegin(item.getPaymentDelayBegin());
            user.setPaymentDelayEnd(item.getPaymentDelayEnd());

            user.setAccessToken(item.getAccessToken());
            user.setRefreshToken(item.getRefreshToken());
            user.setEmail(item.getEmail());

            userList.add(user);

        }


        // VK profiles are detached with copyFromRealm instead of by hand; these copies stay
        // readable after the Realm is closed.
        List<VkProfileRealm> vkProfiles = realm.copyFromRealm(realm.where(VkProfileRealm.class).findAll());

        // The instance is closed before deleteRealm, because Realm refuses to delete a file that
        // still has open instances.
        realm.close();
        Realm.deleteRealm(realm.getConfiguration());
        // Opening the default instance again creates a fresh, empty file with the current
        // configuration.
        realm = Realm.getDefaultInstance();


        // All users and profiles are written back within a single transaction, committed once at
        // the end.
        realm.beginTransaction();
        for (User u : userList) {
            // Each user is created with its account id as the primary key, which was unique in the
            // old database as well.
            UserRealm userRealm = realm.createObject(UserRealm.class, u.getIdAbon());
            userRealm.setCurrent(u.isCurrent());
            userRealm.setGeneralAccount(u.isGeneralAccount());
            userRealm.setAuthPhone(u.getAuthPhone());
            userRealm.setClientName(u.getClientName());
            userRealm.setIdTown(u.getIdTown());
            userRealm.setTownName(u.getTownName());
            userRealm.setIdStreet(u.getIdStreet());
            userRealm.setStreetName(u.getStreetName());
            userRealm.setIdHouse(u.getIdHouse());
            userRealm.setHouseNum(u.getHouseNum());
            userRealm.setFlat(u.getFlat());
            userRealm.setDogNum(u.getDogNum());
            userRealm.setBalance(u.getBalance());
            userRealm.setRecommendedPay(u.getRecommendedPay());
            userRealm.setPaySumByDate(u.getPaySumByDate());
            userRealm.setDeferAvailable(u.isDeferAvailable());
            userRealm.setBlocked(u.isBlocked());
            userRealm.setComplete(u.isComplete());
            userRealm.setShortName(u.getShortName());
            userRealm.setSupportPhone(u.getSupportPhone());
            userRealm.setIsReceiveNotifications(u.isReceiveNotifications());
            userRealm.setPaymentDelayBegin(u.getPaymentDelayBegin());
            userRealm.setPaymentDelayEnd(u.getPaymentDelayEnd());

            userRealm.setAccessToken(u.getAccessToken());
            userRealm.setRefreshToken(u.getRefreshToken());
            userRealm.setEmail(u.getEmail());

            realm.copyToRealmOrUpdate(userRealm);
        }

        for (VkProfileRealm profileRealm : vkProfiles) {
            // Each profile is created with its abonId as the primary key and the remaining fields
            // are copied from the detached copy.
            VkProfileRealm vkProfileRealm = realm.createObject(VkProfileRealm.class, profileRealm.getAbonId());
            vkProfileRealm.setId(profileRealm.getId());
            vkProfileRealm.setAccessToken(profileRealm.getAccessToken());
            vkProfileRealm.setBirthday(profileRealm.getBirthday());
            vkProfileRealm.setEmail(profileRealm.getEmail());
            vkProfileRealm.setFirstName(profileRealm.getFirstName());
            vkProfileRealm.setLastName(profileRealm.getLastName());
            vkProfileRealm.setNickName(profileRealm.getNickName());
            vkProfileRealm.setPhotoHigh(profileRealm.getPhotoHigh());
            vkProfileRealm.setPhotoSmall(profileRealm.getPhotoSmall());
            vkProfileRealm.setRelation(profileRealm.getRelation());
            vkProfileRealm.setSex(profileRealm.getSex());
            vkProfileRealm.setStatus(profileRealm.getStatus());
            vkProfileRealm.setUserId(profileRealm.getUserId());
        }
        realm.commitTransaction();
        realm.close();

        Log.d(TAG, "end recreate database");

    }

    /**
     * Returns true when the stored version matches; otherwise it stores the current version and
     * returns false, so the first call after an update reports a change and later calls do not.
     */
    private static boolean isCurrentVersion(Context context) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        if (!preferenceManager.isCurrentVersion()) {
            preferenceManager.setCurrentVersion();
            return false;
        }
        return true;
    }

    public static void exportDatabase() {


        final Realm realm = Realm.getDefaultInstance();

        Log.d(TAG, "REALM PATH: " + realm.getPath());

        try {
            File outputFile = new File(Utils.getStorageDir(), "export.realm");

            // Any older export is deleted first, because writeCopyTo fails when the target file
            // already exists.
            if (outputFile.exists())
                outputFile.delete();

            realm.writeCopyTo(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The instance is closed in finally so that a failed export still releases it.
            realm.close();
        }
    }

    public static void importDatabase(Context context) {

        try {
            // The export is first copied next to the Realm file under a temporary name and then
            // renamed over it, so a failed copy leaves the existing file untouched.
            File realm = new File("/data/data/info.zalvirex.mobile.dev/files/", "default.realm");
            File imported = new File(realm.getParentFile(), "default.realm.import");
            Utils.copy(new File(Utils.getStorageDir(), "export.realm"), imported);
            if (realm.exists()) realm.delete();
            if (!imported.renameTo(realm)) throw new IOException("Cannot replace " + realm);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The configuration is installed again so that the imported file is opened with the
        // current schema version and migration.
        buildRealmConfig(context);

        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every UserRealm from the imported data is deleted, so no account from the export
                // stays signed in, while the other data is kept.
                realm.where(UserRealm.class).findAll().deleteAllFromRealm();
            }
        });
        realm.close();
    }


}
