package io.realm;

import java.util.List;

/*
 * Stand-in for Realm Java's OrderedRealmCollection (see io.realm.RealmObject in stubs/): an ordered
 * list of Realm objects, as RealmResults is.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
