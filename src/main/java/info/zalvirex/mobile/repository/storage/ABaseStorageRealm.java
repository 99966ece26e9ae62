package info.zalvirex.mobile.repository.storage;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;

/**
 * Базовый класс для работы с моделями Realm
 */
public class ABaseStorageRealm implements ILocalStorage {

    /**
     * Save entities to database and return their unmanaged copies
     *
     * @param items   entities to save
     * @param uiRealm ui realm
     */
    public <T extends RealmModel> List<T> saveChanges(List<T> items, Realm uiRealm) {
        uiRealm.beginTransaction();
        // The copy taken back out of Realm is detached from uiRealm, so callers can keep it after
        // that realm is closed.
        List<T> result = uiRealm.copyFromRealm(uiRealm.copyToRealmOrUpdate(items));
        uiRealm.commitTransaction();
        return result;
    }

    /**
     * Delete all data from T table
     *
     * @param model   class
     * @param uiRealm ui realm
     */
    public <T extends RealmModel> void delete(Class<T> model, Realm uiRealm) {
        uiRealm.beginTransaction();
        // Removes every row of the model's table, not only rows saved through this class.
        uiRealm.delete(model);
        uiRealm.commitTransaction();
    }
}
