// Stands in for Realm's schema API, which Migration compiles against. Plain: nothing creates a DynamicRealm here
// (the in-memory store starts empty in each process), so no migration runs.
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        return null;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema();
    }

    public boolean contains(String className) {
        return false;
    }

    public void remove(String className) {
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        return null;
    }
}
