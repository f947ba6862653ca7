package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Realm Java's RealmQuery (see io.realm.Realm in stubs/). Conditions name the model's
 * fields as Realm does (the Java field names) and are all ANDed; findAll gives live results that
 * filter the store's list for the class.
 */
public class RealmQuery<E> {

    /** One filter on the objects of the queried class. */
    interface Condition {

        boolean matches(Object object);
    }

    final Realm realm;
    final Class<E> clazz;
    final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        final Field field = field(fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object current = read(field, object);
                if (current == null || value == null) {
                    return current == value;
                }
                return ((Number) current).longValue() == value.longValue();
            }
        });
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, final String value, final Case casing) {
        final Field field = field(fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object current = read(field, object);
                if (current == null || value == null) {
                    return false;
                }
                return casing == Case.INSENSITIVE
                        ? current.toString().toLowerCase().startsWith(value.toLowerCase())
                        : current.toString().startsWith(value);
            }
        });
        return this;
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        final Field field = field(fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object current = read(field, object);
                if (current == null || value == null) {
                    return false;
                }
                return casing == Case.INSENSITIVE
                        ? current.toString().toLowerCase().contains(value.toLowerCase())
                        : current.toString().contains(value);
            }
        });
        return this;
    }

    /** How many objects of the class match the conditions now. */
    public long count() {
        return findAll().size();
    }

    /** Conditions are ANDed already; this only reads as the query does. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, new ArrayList<>(conditions));
    }

    /** Answers at once: the store is in memory, so there is nothing to load in the background. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    Field field(String fieldName) {
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
