package info.zalvirex.mobile.data.model;

import android.support.annotation.NonNull;
import android.util.Log;

import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Migration tools for RealmMigration
 */

public class MigrationTools {

    /**
     * The class picked by the last create() call. Field and key methods act on it, and they do
     * nothing while it is null.
     */
    private RealmObjectSchema objSchema;
    @NonNull private RealmSchema schema;

    MigrationTools(@NonNull RealmSchema schema) {
        this.schema = schema;
        log("Migration start");
    }

    /**
     * Создать схему с указанным именем (и если она не существует)
     */
    MigrationTools create(String className) {
        return create(className, true);
    }

    /**
     * Получить существующую схему или (при необходимости) создать с указанным именем
     *
     * @param className Имя класса
     * @param createIfMissing true - если схема отсутствует, то она будет создана
     */
    MigrationTools create(String className, boolean createIfMissing) {
        // With createIfMissing false, a missing class leaves objSchema null, so the chained field
        // calls that follow are skipped.
        objSchema = schema.get(className);
        if (objSchema == null && createIfMissing) {
            objSchema = schema.create(className);
            log("create: " + className);
        }
        return this;
    }

    /**
     * Добавить первичный ключ для поля
     */
    MigrationTools addPrimaryKey(String field) {
        if (objSchema != null) {
            // A class holds at most one primary key, so the current one is dropped first. This
            // call can therefore move the key to another field.
            if (objSchema.hasPrimaryKey())
                objSchema.removePrimaryKey();
            objSchema.addPrimaryKey(field);
            log(objSchema.getClassName() + ".addPrimaryKey: " + field);
        }
        return this;
    }

    /**
     * Удалить первичный ключ
     */
    MigrationTools removePrimaryKey() {
        if (objSchema != null && objSchema.hasPrimaryKey()) {
            objSchema.removePrimaryKey();
            log("removePrimaryKey: " + objSchema.getClassName());
        }
        return this;
    }

    /**
     * Добавить поле в схему
     *
     * @param field Имя поля
     * @param type Тип поля
     * @param attr Атрибуты поля
     */
    MigrationTools addField(String field, Class<?> type, FieldAttribute... attr) {
        // An existing field is kept even if its type or attributes differ, so a step can run again
        // without failing on fields it already added.
        if (objSchema != null && !objSchema.hasField(field)) {
            objSchema.addField(field, type, attr);
            log(objSchema.getClassName() + ".addField: " + field + " [Type: " + type + "]");
        }
        return this;
    }

    /**
     * Добавить тип RealmObject
     *
     * @param field Имя поля
     * @param type Тип (имя) RealmObject
     */
    MigrationTools addRealmField(String field, String type) {
        if (objSchema != null && !objSchema.hasField(field)) {
            // The target class is looked up by name and must already be in the schema.
            objSchema.addRealmObjectField(field, schema.get(type));
            log(objSchema.getClassName() + ".addRealmField: " + field + " [Type: " + type + "]");
        }
        return this;
    }

    /**
     * Убрать поле из схемы
     *
     * @param field Имя поля
     */
    MigrationTools removeField(String field) {
        if (objSchema != null && objSchema.hasField(field)) {
            objSchema.removeField(field);
            log(objSchema.getClassName() + ".removeField: " + field);
        }
        return this;
    }

    /**
     * Добавить список (RealmList)
     *
     * @param field Имя поля
     * @param type Имя RealmObject
     */
    MigrationTools addFieldList(String field, String type) {
        return addFieldList(field, schema.get(type));
    }

    /**
     * @see MigrationTools#addFieldList(String, String)
     *
     * @param field Имя поля
     * @param type Схема RealmObject
     */
    MigrationTools addFieldList(String field, RealmObjectSchema type) {
        if (objSchema != null && !objSchema.hasField(field)) {
            objSchema.addRealmListField(field, type);
            log(objSchema.getClassName() + ".addFieldList: " + field + " [Type: " + type + "]");
        }
        return this;
    }

    /**
     * Удалить класс схемы
     */
    MigrationTools remove(String className) {
        // The current class name is read before removal. If that class is removed, objSchema is
        // cleared and chained calls do nothing until the next create().
        String p = (objSchema == null) ? null : objSchema.getClassName();
        if (schema.contains(className)) {
            schema.remove(className);
            log("remove: " + className);
        }
        if (p != null && p.equals(className))
            objSchema = null;
        return this;
    }

    /**
     * Удалить текущий класс схемы.
     */
    MigrationTools remove() {
        if (objSchema != null)
            remove(objSchema.getClassName());
        return this;
    }

    /**
     * Переименование класса схемы
     */
    MigrationTools rename(String oldName, String newName) {
        // A missing oldName is skipped.
        if (schema.contains(oldName))
            schema.rename(oldName, newName);
        return this;
    }

    /**
     * Переименовать текущий класс схемы
     */
    MigrationTools rename(String newName) {
        if (objSchema != null)
            schema.rename(objSchema.getClassName(), newName);
        return this;
    }


    private static void log(String msg) {
        Log.d("MIGRATION", msg);
    }
}
