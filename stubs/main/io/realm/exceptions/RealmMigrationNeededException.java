// Stands in for Realm (in-memory, for this app's tests and start): a stored schema older than the configured one.
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {
}
