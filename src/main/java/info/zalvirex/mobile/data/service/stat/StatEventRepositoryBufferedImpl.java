/*
 * Keeps statistics events in the default Realm until they are sent. Each method opens its own
 * Realm instance and closes it in finally. All three methods are synchronized on the repository,
 * so a take-and-clear cannot interleave with an append on the same instance.
 */
package info.zalvirex.mobile.data.service.stat;

import info.zalvirex.mobile.data.model.stat.StatContainerRealm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class StatEventRepositoryBufferedImpl implements StatEventRepository {

    @Override
    public synchronized void addStatEvent(final StatContainerRealm statMessage) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // executeTransaction cancels the write and rethrows if the copy fails, so the error
            // reaches the caller of send.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(statMessage);
                }
            });
        } finally {
            realm.close();
        }
    }

    @Override
    public synchronized List<StatContainerRealm> getMessagesAndDeleteFromCache() {
        Realm realm = null;
        // Empty when nothing is stored or the read or clear fails.
        List<StatContainerRealm> results = new ArrayList<>();
        try {
            realm = Realm.getDefaultInstance();
            // Rows come back in ascending idTry order, so packets keep that order.
            RealmResults<StatContainerRealm> statMessagesRealm = realm.where(StatContainerRealm.class)
                    .sort("idTry", Sort.ASCENDING)
                    .findAll();
            // Copied out before the delete, so the returned objects stay usable after the rows are
            // deleted and the realm is closed.
            results = new ArrayList<>(realm.copyFromRealm(statMessagesRealm));
            // If the delete or commit throws, the catch cancels the transaction. The rows then
            // stay stored and the caller gets an empty list, so the events are picked up on a
            // later call.
            realm.beginTransaction();
            statMessagesRealm.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            results = new ArrayList<>();
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
        } finally {
            if (realm != null)
                realm.close();
        }
        return results;
    }

    @Override
    public synchronized void setMessages(final List<StatContainerRealm> messages) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Writes back events that were taken but not delivered, in one transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(messages);
                }
            });
        } finally {
            realm.close();
        }
    }
}
