// Stands in for Realm (in-memory, for this app's tests and start): told after each committed write.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
