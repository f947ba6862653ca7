/*
 * Unlike the real class, this Builder can be created without Realm.init having been called.
 * schemaVersion and deleteIfMigrationNeeded are only stored, and the stub Realm opens a store
 * without comparing either one.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.LinkedHashSet;
import java.util.Set;

/*
 * Stand-in for Realm Java's RealmConfiguration (see io.realm.RealmObject in stubs/). A
 * configuration names a store; Realm keeps one in-memory store per name. The modules given limit
 * the model classes the store accepts.
 */
public class RealmConfiguration {

    final String name;
    final boolean inMemory;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;
    /** Empty when no module was given: every model class is accepted. */
    final Set<Class<?>> schema;

    RealmConfiguration(Builder builder) {
        name = builder.name;
        inMemory = builder.inMemory;
        schemaVersion = builder.schemaVersion;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        schema = new LinkedHashSet<>(builder.schema);
    }

    boolean hasInSchema(Class<?> clazz) {
        return schema.isEmpty() || schema.contains(clazz);
    }

    public static class Builder {

        String name = "default.realm";
        boolean inMemory;
        long schemaVersion;
        boolean deleteIfMigrationNeeded;
        final Set<Class<?>> schema = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            schema.clear();
            addModule(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    addModule(module);
                }
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " is not a RealmModule");
            }
            for (Class<?> clazz : annotation.classes()) {
                schema.add(clazz);
            }
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
