/*
 * Stand-in for Realm 0.87's Sort (see Realm).
 */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
