/*
 * Stand-in for Realm 0.87's DynamicRealm (see Realm): what a migration sees of the store.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema mSchema;

    DynamicRealm(RealmConfiguration configuration) {
        mSchema = new RealmSchema(configuration.getClasses());
    }

    public RealmSchema getSchema() {
        return mSchema;
    }
}
