/*
 * Keeps a query's matching objects, rebuilt from the store's table for the class whenever the
 * store version has moved since the last read, and keeps itself in the store's observed list while
 * it has listeners, so that notifyListeners can run them.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for Realm Java's RealmResults (see io.realm.Realm in stubs/). The results are live:
 * after any change to the store they run their query again, and listeners added by
 * RealmRecyclerViewAdapter run after each committed transaction.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final Realm realm;
    final Class<E> clazz;
    final List<RealmQuery.Condition> conditions;
    private final List<Runnable> listeners = new ArrayList<>();
    private final Map<RealmChangeListener<RealmResults<E>>, Runnable> changeListeners = new IdentityHashMap<>();
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Class<E> clazz, List<RealmQuery.Condition> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    private List<E> rows() {
        realm.checkOpen();
        if (rows == null || version != realm.store.version) {
            List<E> matched = new ArrayList<>();
            for (Object object : realm.store.table(clazz)) {
                boolean matches = true;
                for (RealmQuery.Condition condition : conditions) {
                    if (!condition.matches(object)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    matched.add(clazz.cast(object));
                }
            }
            rows = Collections.unmodifiableList(matched);
            version = realm.store.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Removes every object these results hold from the store; false when there was none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> matched = rows();
        if (matched.isEmpty()) {
            return false;
        }
        Map<Object, Boolean> doomed = new IdentityHashMap<>();
        for (E object : matched) {
            doomed.put(object, Boolean.TRUE);
        }
        for (Iterator<Object> it = realm.store.table(clazz).iterator(); it.hasNext(); ) {
            if (doomed.containsKey(it.next())) {
                it.remove();
            }
        }
        realm.store.version++;
        return true;
    }

    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        changeListeners.put(listener, new Runnable() {
            @Override
            public void run() {
                listener.onChange(RealmResults.this);
            }
        });
        addListener(changeListeners.get(listener));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is simply ignored here, unlike Realm, which throws
        // IllegalArgumentException when removing a null listener.
        Runnable runnable = changeListeners.remove(listener);
        if (runnable != null) {
            removeListener(runnable);
        }
    }

    boolean isValid() {
        return !realm.isClosed();
    }

    void addListener(Runnable listener) {
        listeners.add(listener);
        for (RealmResults<?> results : realm.store.observed) {
            if (results == this) {
                return;
            }
        }
        realm.store.observed.add(this);
    }

    void removeListener(Runnable listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // By identity: results with the same rows are equal lists.
            for (Iterator<RealmResults<?>> it = realm.store.observed.iterator(); it.hasNext(); ) {
                if (it.next() == this) {
                    it.remove();
                }
            }
        }
    }

    void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
