// Stands in for Realm (in-memory, for this app's tests and start): a query over the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions name fields as the model declares them, or link paths such as "town.id"; they are
 * checked when added, as Realm does. All conditions must hold.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.checkPath(clazz, fieldName);
        orders.add(new Order(fieldName, sortOrder));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, conditions, orders);
    }

    /** @return the first match, or null */
    public E findFirst() {
        List<E> rows = realm.store.select(clazz, conditions, orders);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean negate) {
        RealmStore.checkPath(clazz, fieldName);
        conditions.add(new Condition(fieldName, value, negate));
        return this;
    }

    static final class Condition {
        private final String fieldName;
        private final Object value;
        private final boolean negate;

        Condition(String fieldName, Object value, boolean negate) {
            this.fieldName = fieldName;
            this.value = value;
            this.negate = negate;
        }

        boolean test(Object object) {
            return RealmStore.same(RealmStore.valueAt(object, fieldName), value) != negate;
        }
    }

    static final class Order {
        final String fieldName;
        final Sort sort;

        Order(String fieldName, Sort sort) {
            this.fieldName = fieldName;
            this.sort = sort;
        }
    }
}
