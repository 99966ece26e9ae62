// Stands in for Realm's schema API, which Migration compiles against. Plain: no migration runs here (see RealmSchema).
package io.realm;

/**
 * Queries give null or false and changes are dropped, unlike Realm, which reads and alters the
 * schema.
 */
public class RealmObjectSchema {

    RealmObjectSchema() {
    }

    public String getClassName() {
        return null;
    }

    public boolean hasField(String fieldName) {
        return false;
    }

    public boolean hasPrimaryKey() {
        return false;
    }

    public RealmObjectSchema removePrimaryKey() {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }
}
