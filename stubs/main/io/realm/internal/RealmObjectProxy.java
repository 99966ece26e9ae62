// Stands in for Realm (in-memory, for this app's tests and start): the stand-in makes no proxies, so no object is one.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
