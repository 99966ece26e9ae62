// Stands in for Realm's migration view of a Realm, which Migration compiles against. Plain: nothing creates one
// here (the in-memory store starts empty in each process), so no migration runs.
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
