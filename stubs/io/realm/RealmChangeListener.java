package io.realm;

/*
 * Stand-in for Realm Java's RealmChangeListener (see io.realm.Realm in stubs/): told after a
 * committed transaction, with the results it was added to.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
