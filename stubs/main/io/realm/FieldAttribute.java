// Stands in for Realm (in-memory, for this app's tests and start): attributes of a field added by a migration.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
