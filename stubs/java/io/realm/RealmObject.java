/*
 * Stand-in for Realm 0.87's RealmObject (see Realm): the base of stored classes.
 */
package io.realm;

public abstract class RealmObject {
}
