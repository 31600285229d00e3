/*
 * Stand-in for Realm 0.87's RealmSchema (see Realm): the stored classes by simple name.
 */
package io.realm;

public class RealmSchema {

    private final Class<?>[] mClasses;

    RealmSchema(Class<?>[] classes) {
        mClasses = classes;
    }

    /**
     * The class of that simple name, or null when the store has none.
     */
    public RealmObjectSchema get(String className) {
        for (Class<?> clazz : mClasses) {
            if (clazz.getSimpleName().equals(className)) {
                return new RealmObjectSchema();
            }
        }
        return null;
    }
}
