package io.realm.internal;

/*
 * Stand-in for Realm Java's proxy interface (see io.realm.RealmObject in stubs/). Only objects
 * that a Realm manages implement it; none does here.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
