// Stand-in for Realm's RealmConfiguration: the in-memory Realm stand-in has no schema to migrate,
// so the builder only records that the app asked for its data to go when the schema changes.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
