// Stands in for Realm (in-memory, for this app's tests and start): marks a class whose objects a Realm can store.
package io.realm;

public interface RealmModel {
}
