package io.realm;

/*
 * Stand-in for Realm Java's Case (see io.realm.Realm in stubs/): whether a string condition of a
 * RealmQuery compares letters with or without regard to case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
