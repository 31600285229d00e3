/*
 * Stand-in for Realm 0.87's RealmConfiguration (see Realm): the store's file, schema version,
 * migration and classes.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;

import java.io.File;

/**
 * Builds the store's file from the directory and name, and copies the schema version, migration
 * and stored classes from the builder.
 */
public class RealmConfiguration {

    private final File mFile;
    private final long mSchemaVersion;
    private final RealmMigration mMigration;
    private final Class<?>[] mClasses;

    private RealmConfiguration(Builder builder) {
        mFile = new File(builder.mDir, builder.mName);
        mSchemaVersion = builder.mSchemaVersion;
        mMigration = builder.mMigration;
        // Without setModules this stub throws NullPointerException here, unlike Realm, which falls
        // back to its default module.
        mClasses = builder.mModule.getClass().getAnnotation(RealmModule.class).classes();
    }

    File getFile() {
        return mFile;
    }

    long getSchemaVersion() {
        return mSchemaVersion;
    }

    RealmMigration getMigration() {
        return mMigration;
    }

    Class<?>[] getClasses() {
        return mClasses;
    }

    public static class Builder {
        private final File mDir;
        private String mName = "default.realm";
        private long mSchemaVersion;
        private RealmMigration mMigration;
        private Object mModule;

        /**
         * The file goes under the app's files directory.
         */
        public Builder(Context context) {
            mDir = context.getFilesDir();
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        /**
         * The module's @RealmModule annotation names the stored classes.
         */
        public Builder setModules(Object module) {
            mModule = module;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
