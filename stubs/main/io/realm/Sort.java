// Stands in for Realm (in-memory, for this app's tests and start): sort direction of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
