/*
 * Configures the app's Realm database and hands out Realm instances. initRealm must run with the
 * Application before any getRealm call, because getDefaultInstance uses the default configuration
 * it sets: schema version 2, this object as migration, and a schema of only TitleRealm and
 * NewsRecordRealm. The nested holder class creates the single instance on the first getInstance
 * call.
 */
package com.norbevik.reader.realm;

import android.app.Application;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;
import io.realm.annotations.RealmModule;

public class RealmHelper implements RealmMigration {

    private static final long VERSION = 2;

    public static RealmHelper getInstance() {
        return RealmHelperBuilder.instance;
    }

    public void initRealm(Application application) {
        RealmConfiguration config = new RealmConfiguration.Builder(application)
                .name("myRealm")
                .schemaVersion(VERSION)
                .migration(this)
                .setModules(new DefaultSchema())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0L) {
            oldVersion++;
        }
        if (oldVersion == 1L) {
            schema.get("TitleRealm").addIndex("time");
            oldVersion++;
        }
    }

    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    @RealmModule(classes = {TitleRealm.class, NewsRecordRealm.class})
    private class DefaultSchema {
    }

    private static class RealmHelperBuilder {
        private static RealmHelper instance = new RealmHelper();
    }

}
