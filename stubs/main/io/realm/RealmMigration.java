// Stands in for Realm (in-memory, for this app's tests and start): a schema upgrade step.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
