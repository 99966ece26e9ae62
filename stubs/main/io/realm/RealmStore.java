// Stands in for Realm (in-memory, for this app's tests and start): the objects of one Realm file, kept in the process.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stored objects are the model objects themselves, one list per class in insertion order, so a
 * setter called on a managed object changes the stored data. Copies in and out go field by field
 * through reflection; @PrimaryKey fields key update-or-insert. Every access is synchronized on the
 * store; a write transaction also holds a lock, so one thread writes at a time.
 */
final class RealmStore {

    /**
     * Stores live only in memory in this process, one per configuration path, and write no file.
     * Real Realm keeps its data in a file on disk that outlives the process, so nothing stored
     * here survives a restart or a call to forgetAll.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

    static RealmStore of(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration.getPath());
                STORES.put(configuration.getPath(), store);
            }
            return store;
        }
    }

    /** Forgets every store, as a new process would start without them. */
    static void forgetAll() {
        synchronized (STORES) {
            STORES.clear();
        }
    }

    /** @return the store that holds this managed object, or null */
    static RealmStore holding(Object object) {
        List<RealmStore> stores;
        synchronized (STORES) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            if (store.isManaged(object)) {
                return store;
            }
        }
        return null;
    }

    private final String path;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /**
     * Managed objects are the caller's own model instances, keyed by identity. Real Realm hands
     * out generated proxy objects instead, so no managed object here is a RealmObjectProxy.
     */
    private final Map<Object, Class<?>> managed = new IdentityHashMap<>();
    private final Map<Thread, Realm> instances = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** The tables as they were when the running write transaction began. */
    private Map<Class<?>, List<Object>> snapshot;
    private long version;

    private RealmStore(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    // ---- instances: one per thread, counted like Realm's own cache

    synchronized Realm open(RealmConfiguration configuration) {
        Thread thread = Thread.currentThread();
        Realm realm = instances.get(thread);
        if (realm == null) {
            realm = new Realm(configuration, this);
            instances.put(thread, realm);
        }
        realm.retain();
        return realm;
    }

    synchronized void release(Realm realm) {
        for (Map.Entry<Thread, Realm> entry : instances.entrySet()) {
            if (entry.getValue() == realm) {
                instances.remove(entry.getKey());
                return;
            }
        }
    }

    synchronized List<Realm> openInstances() {
        return new ArrayList<>(instances.values());
    }

    // ---- transactions

    void beginWrite() {
        writeLock.lock();
        synchronized (this) {
            snapshot = copyTables();
        }
    }

    /**
     * Ends the write transaction of the calling thread. A commit first stores the unmanaged
     * objects that managed ones now link to; a cancel puts back the objects that were inserted or
     * deleted since it began (field values set meanwhile stay).
     */
    void endWrite(boolean commit) {
        try {
            synchronized (this) {
                if (commit) {
                    adoptLinkedObjects();
                } else if (snapshot != null) {
                    // A cancel restores only which objects exist. Realm's cancelTransaction
                    // discards every change made in the transaction, but here values set on fields
                    // meanwhile are kept.
                    tables.clear();
                    tables.putAll(snapshot);
                    managed.clear();
                    for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                        for (Object object : entry.getValue()) {
                            managed.put(object, entry.getKey());
                        }
                    }
                }
                snapshot = null;
                version++;
            }
        } finally {
            writeLock.unlock();
        }
        if (commit) {
            for (Realm realm : openInstances()) {
                realm.notifyChanged();
            }
        }
    }

    synchronized long version() {
        return version;
    }

    // ---- reads

    synchronized boolean isManaged(Object object) {
        return object != null && managed.containsKey(object);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> select(Class<E> clazz, List<RealmQuery.Condition> conditions, List<RealmQuery.Order> orders) {
        List<E> rows = new ArrayList<>();
        for (Object object : table(clazz)) {
            boolean matches = true;
            for (RealmQuery.Condition condition : conditions) {
                if (!condition.test(object)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                rows.add((E) object);
            }
        }
        // Each order is a stable sort over the previous one, as chained sort() calls are.
        for (final RealmQuery.Order order : orders) {
            Collections.sort(rows, (a, b) -> {
                int result = compare(valueAt(a, order.fieldName), valueAt(b, order.fieldName));
                return order.sort == Sort.DESCENDING ? -result : result;
            });
        }
        return Collections.unmodifiableList(rows);
    }

    synchronized void writeTo(PrintWriter out) {
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            for (Object object : entry.getValue()) {
                StringBuilder line = new StringBuilder(entry.getKey().getName()).append(" {");
                String separator = "";
                for (Field field : meta(entry.getKey()).fields) {
                    Object value = get(field, object);
                    line.append(separator).append(field.getName()).append('=');
                    if (value instanceof RealmModel) {
                        line.append(value.getClass().getName()).append('#').append(indexOf(value));
                    } else if (value instanceof RealmList) {
                        line.append('[');
                        for (Object item : (RealmList<?>) value) {
                            line.append(item == null ? "null" : item.getClass().getName() + "#" + indexOf(item)).append(' ');
                        }
                        line.append(']');
                    } else {
                        line.append(value);
                    }
                    separator = ", ";
                }
                out.println(line.append('}'));
            }
        }
    }

    // ---- writes

    synchronized <E> E create(Class<E> clazz, boolean withPrimaryKey, Object primaryKeyValue) {
        Meta meta = meta(clazz);
        E object = clazz.cast(instantiate(clazz, null));
        if (object == null) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without parameters to be created by a Realm.");
        }
        if (withPrimaryKey) {
            if (meta.primaryKey == null) {
                throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
            }
            if (findByPrimaryKey(clazz, meta, primaryKeyValue) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " ('" + clazz.getSimpleName() + "')");
            }
            set(meta.primaryKey, object, primaryKeyValue);
        }
        // A created row holds "" or 0 in a @Required field the constructor left null.
        for (Field field : meta.required) {
            if (get(field, object) == null) {
                set(field, object, field.getType() == String.class ? "" : field.getType() == Boolean.class ? (Object) Boolean.FALSE : (Object) 0);
            }
        }
        table(clazz).add(object);
        managed.put(object, clazz);
        version++;
        return object;
    }

    /**
     * Stores a copy of the object and of the unmanaged objects it links to, and returns the
     * stored copy. With update, an object whose primary key is already stored overwrites the
     * stored one instead; without, that is an error. An already stored object is returned as is.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update) {
        E result = (E) toManaged(object, update, new IdentityHashMap<>());
        version++;
        return result;
    }

    /** @return a detached deep copy: links and lists are copied too */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyOut(E object) {
        return (E) detach(object, new IdentityHashMap<>());
    }

    synchronized void delete(Collection<?> objects) {
        Map<Object, Boolean> gone = new IdentityHashMap<>();
        Set<Class<?>> classes = new HashSet<>();
        for (Object object : objects) {
            // A deleted object is only dropped from its table and from the managed map, and its
            // Java fields stay readable. Realm instead makes a deleted object invalid and throws
            // when it is read.
            Class<?> clazz = managed.remove(object);
            if (clazz != null) {
                gone.put(object, Boolean.TRUE);
                classes.add(clazz);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Class<?> clazz : classes) {
            table(clazz).removeIf(gone::containsKey);
        }
        unlink(gone);
        version++;
    }

    synchronized void deleteClass(Class<?> clazz) {
        delete(new ArrayList<>(table(clazz)));
    }

    synchronized void deleteAll() {
        tables.clear();
        managed.clear();
        version++;
    }

    // ---- internals

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private Map<Class<?>, List<Object>> copyTables() {
        Map<Class<?>, List<Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    private int indexOf(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    return i;
                }
            }
        }
        return -1;
    }

    private Object findByPrimaryKey(Class<?> clazz, Meta meta, Object key) {
        for (Object object : table(clazz)) {
            if (same(get(meta.primaryKey, object), key)) {
                return object;
            }
        }
        return null;
    }

    private Object toManaged(Object object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (managed.containsKey(object)) {
            return object;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> clazz = object.getClass();
        Meta meta = meta(clazz);
        Object target = null;
        if (meta.primaryKey != null) {
            Object key = get(meta.primaryKey, object);
            target = findByPrimaryKey(clazz, meta, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " ('" + clazz.getSimpleName() + "')");
            }
        }
        boolean insert = target == null;
        if (insert) {
            target = instantiate(clazz, object);
        }
        done.put(object, target);
        for (Field field : meta.fields) {
            set(field, target, managedValue(get(field, object), update, done));
        }
        if (insert) {
            table(clazz).add(target);
            managed.put(target, clazz);
        }
        return target;
    }

    private Object managedValue(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return toManaged(value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(item instanceof RealmModel ? toManaged(item, update, done) : item);
            }
            return list;
        }
        return value;
    }

    private Object detach(Object object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Object copy = instantiate(object.getClass(), null);
        // For a class without a parameterless constructor, no copy is made and the stored object
        // itself is returned. Realm's copyFromRealm always gives a detached copy.
        if (copy == null) {
            return object;
        }
        done.put(object, copy);
        for (Field field : meta(object.getClass()).fields) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detach(item, done) : item);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    /** What a managed proxy's link setter does at once: store the unmanaged objects linked to. */
    private void adoptLinkedObjects() {
        Map<Object, Object> done = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : new ArrayList<>(tables.entrySet())) {
            Meta meta = meta(entry.getKey());
            if (meta.links.isEmpty()) {
                continue;
            }
            for (Object object : new ArrayList<>(entry.getValue())) {
                for (Field field : meta.links) {
                    Object value = get(field, object);
                    if (value instanceof RealmModel && !managed.containsKey(value)) {
                        set(field, object, toManaged(value, true, done));
                    } else if (value instanceof RealmList) {
                        RealmList<Object> list = (RealmList<Object>) value;
                        for (int i = 0; i < list.size(); i++) {
                            Object item = list.get(i);
                            if (item instanceof RealmModel && !managed.containsKey(item)) {
                                list.set(i, toManaged(item, true, done));
                            }
                        }
                    }
                }
            }
        }
    }

    /** As in Realm, links to deleted objects become null and lists drop them. */
    private void unlink(Map<Object, Boolean> gone) {
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            Meta meta = meta(entry.getKey());
            if (meta.links.isEmpty()) {
                continue;
            }
            for (Object object : entry.getValue()) {
                for (Field field : meta.links) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::containsKey);
                    } else if (value != null && gone.containsKey(value)) {
                        set(field, object, null);
                    }
                }
            }
        }
    }

    /** A new object of the class, or the fallback when the class has no constructor without parameters. */
    private static Object instantiate(Class<?> clazz, Object fallback) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return fallback;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    // ---- reflection helpers, shared with queries

    /** Reads a field or a link path such as "town.id"; a null link on the way gives null. */
    static Object valueAt(Object object, String path) {
        Object current = object;
        for (String name : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = get(field(current.getClass(), name), current);
        }
        return current;
    }

    /** Checks that a field or link path exists on the class, as Realm does when a query is built. */
    static void checkPath(Class<?> clazz, String path) {
        Class<?> current = clazz;
        for (String name : path.split("\\.")) {
            current = field(current, name).getType();
        }
    }

    static Field field(Class<?> clazz, String name) {
        Field field = meta(clazz).byName.get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a.equals(b);
    }

    /** Ascending order with nulls first, as Realm sorts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        Class<?> type = field.getType();
        if (value instanceof Number && type != value.getClass()) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == short.class || type == Short.class) {
                value = number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = number.byteValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            }
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Meta meta(Class<?> clazz) {
        Meta meta = METAS.get(clazz);
        if (meta == null) {
            meta = new Meta(clazz);
            METAS.put(clazz, meta);
        }
        return meta;
    }

    /** The persisted fields of a class: not static, transient, synthetic or @Ignore. */
    private static final class Meta {
        final List<Field> fields = new ArrayList<>();
        final List<Field> links = new ArrayList<>();
        final List<Field> required = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;

        Meta(Class<?> clazz) {
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && !c.getName().startsWith("io.realm."); c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                    if (field.isAnnotationPresent(Required.class) && !field.getType().isPrimitive()) {
                        required.add(field);
                    }
                    if (RealmModel.class.isAssignableFrom(field.getType()) || RealmList.class.isAssignableFrom(field.getType())) {
                        links.add(field);
                    }
                }
            }
        }
    }
}
