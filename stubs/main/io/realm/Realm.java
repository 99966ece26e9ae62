// Stands in for Realm (in-memory, for this app's tests and start): a Realm instance over a store kept in the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All instances opened with one configuration share its data, whatever the thread. As in Realm,
 * getDefaultInstance gives each thread one instance, counted: close() must be called as many
 * times before it is closed. Unlike Realm, nothing checks that the instance is open or that a
 * write runs inside a transaction: the call just does what it says.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Handler handler;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private int references;
    private boolean inTransaction;
    /** The store version that this instance's query results show, on a thread with a looper (see visibleVersion). */
    private volatile long seenVersion;

    Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        this.seenVersion = store.version();
    }

    /**
     * A new application context means a new process: the stores kept for the previous one are
     * dropped, so the app starts with an empty Realm.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != applicationContext) {
            RealmStore.forgetAll();
        }
        applicationContext = appContext;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return RealmStore.of(configuration).open(configuration);
    }

    /** Empties the data of that configuration, as deleting its file would. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.of(configuration).deleteAll();
        return true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void retain() {
        references++;
    }

    @Override
    public void close() {
        synchronized (store) {
            if (references == 0) {
                return;
            }
            references--;
            if (references > 0) {
                return;
            }
            store.release(this);
        }
        if (inTransaction) {
            cancelTransaction();
        }
        listeners.clear();
    }

    public boolean isClosed() {
        synchronized (store) {
            return references == 0;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return store.getPath();
    }

    // ---- transactions

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath() + ". Nested transactions are not allowed.");
        }
        store.beginWrite();
        inTransaction = true;
        seenVersion = store.version();
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        inTransaction = false;
        store.endWrite(true);
        seenVersion = store.version();
    }

    /** Takes back the objects added or deleted since beginTransaction; without a transaction it does nothing. */
    public void cancelTransaction() {
        if (!inTransaction) {
            return;
        }
        inTransaction = false;
        store.endWrite(false);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Commits when the transaction returns; cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---- writes

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.create(clazz, false, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, true, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                result.add(store.copyIn(object, false));
            }
        }
        return result;
    }

    /** A class without a primary key has nothing to update by, so its objects are added. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true);
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                result.add(store.copyIn(object, true));
            }
        }
        return result;
    }

    public <E> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return store.copyOut(realmObject);
    }

    public <E> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> result = new ArrayList<>();
        if (realmObjects != null) {
            for (E object : realmObjects) {
                result.add(store.copyOut(object));
            }
        }
        return result;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        store.deleteAll();
    }

    /** Writes the stored objects, one per line, as text: the data has no file of its own. */
    public void writeCopyTo(File destination) {
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination.getAbsolutePath());
        }
        try (PrintWriter out = new PrintWriter(destination, "UTF-8")) {
            store.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- change listeners

    /**
     * The listener is called after each committed write of any thread, on the looper of the
     * thread that added it (at once on a thread without one).
     */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    /**
     * As in Realm, query results on a thread with a looper show another thread's write only when its
     * change notice is delivered on that looper (or after this instance's own transaction), so a list
     * never changes under its adapter before the adapter is told; elsewhere they are always current.
     */
    long visibleVersion() {
        return handler == null ? store.version() : seenVersion;
    }

    void notifyChanged() {
        Runnable notification = new Runnable() {
            @Override
            public void run() {
                if (isClosed()) {
                    return;
                }
                seenVersion = store.version();
                for (RealmChangeListener<Realm> listener : listeners) {
                    listener.onChange(Realm.this);
                }
            }
        };
        if (handler != null) {
            handler.post(notification);
        } else {
            notification.run();
        }
    }
}
