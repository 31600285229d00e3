/*
 * Stand-in for Realm 0.87's RealmMigration (see Realm): run when the file's schema version is
 * older than the configuration's.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
