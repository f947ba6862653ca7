package io.realm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for Realm Java's Realm (see io.realm.RealmObject in stubs/). Realm's native engine does
 * not load on this host, so the objects live in an in-memory store: one store per configuration
 * name, one list per model class. Instances opened with the same configuration share the store;
 * an in-memory configuration's data is dropped when its last instance closes. Queries filter the
 * lists (RealmQuery), results stay live (RealmResults), and a transaction that throws is rolled
 * back.
 */
public class Realm implements Closeable {

    static final Map<String, Store> STORES = new HashMap<>();

    /** The objects of one configuration, by model class. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        /** Results whose change listeners run after each committed transaction. */
        final List<RealmResults<?>> observed = new ArrayList<>();
        int openCount;
        /** Bumped on every change, so live results know to run their query again. */
        long version;

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    final RealmConfiguration configuration;
    final Store store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.name, store);
            }
            store.openCount++;
            return new Realm(configuration, store);
        }
    }

    /** Set by setDefaultConfiguration; null until then, as when Realm.init was never called. */
    static RealmConfiguration defaultConfiguration;

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** Drops the configuration's stored objects; every instance of it must be closed first. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            if (store != null) {
                if (store.openCount > 0) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.name);
                }
                STORES.remove(configuration.name);
                store.tables.clear();
                store.observed.clear();
                store.version++;
            }
            return true;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (!configuration.hasInSchema(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        Map<Class<?>, List<Object>> before = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : store.tables.entrySet()) {
            before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        inTransaction = true;
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Cancelled: the store goes back to what it held before the transaction.
            store.tables.clear();
            store.tables.putAll(before);
            store.version++;
            throw e;
        } finally {
            inTransaction = false;
        }
        for (RealmResults<?> results : new ArrayList<>(store.observed)) {
            results.notifyListeners();
        }
    }

    public void insert(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmObject object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
            }
            if (!configuration.hasInSchema(object.getClass())) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " is not part of the schema for this Realm.");
            }
            store.table(object.getClass()).add(object);
        }
        store.version++;
    }

    /** The models here declare no primary key, so nothing is matched: each object is added. */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        insert(objects);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        synchronized (STORES) {
            store.openCount--;
            if (store.openCount <= 0 && configuration.inMemory) {
                STORES.remove(configuration.name);
                store.tables.clear();
                store.observed.clear();
                store.version++;
            }
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {

        void execute(Realm realm);
    }
}
