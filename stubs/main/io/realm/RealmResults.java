// Stands in for Realm (in-memory, for this app's tests and start): the live result of a query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live as in Realm: the query runs again once objects were added or deleted, or a write was
 * committed (a field set inside a transaction shows after the commit); an iterator walks a
 * snapshot, so a loop may delete what it visits.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<RealmQuery.Condition> conditions;
    private final List<RealmQuery.Order> orders;
    private List<E> rows;
    private long rowsVersion = -1;

    RealmResults(Realm realm, Class<E> clazz, List<RealmQuery.Condition> conditions, List<RealmQuery.Order> orders) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
        this.orders = new ArrayList<>(orders);
    }

    /** Declared here: RealmRecyclerViewAdapter reads it through reflection. */
    Realm getRealm() {
        return realm;
    }

    private synchronized List<E> rows() {
        if (rows == null || realm.visibleVersion() > rowsVersion) {
            rowsVersion = realm.store.version();
            rows = realm.store.select(clazz, conditions, orders);
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    /** @return false when there was nothing to delete */
    public boolean deleteAllFromRealm() {
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.delete(current);
        return true;
    }

    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    /** Sorts these results themselves and returns them, so a call whose result is dropped still sorts. */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public synchronized RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.checkPath(clazz, fieldName);
        orders.add(new RealmQuery.Order(fieldName, sortOrder));
        rows = null;
        return this;
    }
}
