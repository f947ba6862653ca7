package io.realm;

/*
 * Stand-in for Realm Java (io.realm:realm-android-library), whose native engine cannot load on
 * this host. Written for this project from its calls; only those members. An object that no
 * Realm manages is a plain Java object, as it is with the real library.
 */
public abstract class RealmObject {
}
