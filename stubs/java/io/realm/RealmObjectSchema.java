/*
 * Stand-in for Realm 0.87's RealmObjectSchema (see Realm). Queries here scan every object, so an
 * index would change no result and addIndex keeps none.
 */
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addIndex(String fieldName) {
        return this;
    }
}
