/*
 * Holds process-wide objects by key in a lazily created synchronized map, shared through static
 * methods. Only put and putForce create the map. While it does not exist, reads, contains and
 * remove return null or false. clear empties the map and drops it, so the next put starts a new
 * one. The nested Key class gathers the key strings.
 */
package info.zalvirex.mobile.common;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RAMStorage {

    public static class Key {
        public static final String KEY_IS_NEW_PAYMENT    = "KEY_IS_NEW_PAYMENT";
        public static final String KEY_REFRESH_TOKEN     = "KEY_REFRESH_TOKEN";
        public static final String KEY_DEEP_LINK_DATA    = "KEY_DEEP_LINK_DATA";
        public static final String KEY_UPDATE_PROFILE_VIEW = "KEY_UPDATE_PROFILE_VIEW";
    }

    /**
     * Volatile, so a map published under the lock is seen fully built by other threads on the
     * unlocked fast path of getRegistry.
     */
    private static volatile Map<String, Object> registry;
    private static Lock lock = new ReentrantLock();

    private RAMStorage() {
    }

    private static Map<String, Object> getRegistry() {
        if (registry != null) {
            return registry;
        }
        lock.lock();
        try {
            // Checked again under the lock, so two threads that both passed the first check still
            // create only one map.
            if (registry == null) {
                registry = Collections.synchronizedMap(new HashMap<String, Object>());
            }
        } finally {
            lock.unlock();
        }
        return registry;
    }

    @Nullable
    public static Object put(String key, Object value) {
        if (RAMStorage.contains(key)) {
            return null;
        }
        return getRegistry().put(key, value);
    }

    @Nullable
    public static Object putForce(String key, Object value) {
        Object oldValue = put(key, value);
        if (oldValue == null) {
            RAMStorage.remove(key);
            oldValue = put(key, value);
        }
        return oldValue;
    }

    @Nullable
    public static Object get(String key) {
        if (registry == null) {
            return null;
        }
        return registry.get(key);
    }

    @Nullable
    public static <T> T get(String key, Class<T> type) {
        if (registry == null) {
            return null;
        }
        Object tmp = registry.get(key);
        // type.cast throws ClassCastException when the stored object is not of the requested type.
        return tmp != null ? type.cast(tmp) : null;
    }

    public static boolean contains(String key) {
        return registry != null && registry.containsKey(key);
    }

    public static boolean contains(Object value) {
        return registry != null && registry.containsValue(value);
    }

    public static Object remove(String key) {
        if(registry == null) {
            return null;
        }
        return registry.remove(key);
    }

    public static void clear() {
        if (registry == null) {
            return;
        }
        registry.clear();
        // Nulling the field after clearing makes get and contains report empty until a later put
        // creates a new map.
        registry = null;
    }

}
