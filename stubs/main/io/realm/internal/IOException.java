// Stands in for Realm (in-memory, for this app's tests and start): Realm's unchecked I/O failure.
package io.realm.internal;

public class IOException extends RuntimeException {
}
