/*
 * Stand-in for Realm 0.87's RealmResults (see Realm): the objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Class<E> mClass;

    RealmResults(Class<E> clazz, List<E> objects) {
        super(objects);
        mClass = clazz;
    }

    public E first() {
        return get(0);
    }

    /**
     * The largest value of a number field, or null when there are no results.
     */
    public Number max(String field) {
        Number max = null;
        for (E object : this) {
            Number value = (Number) Realm.get(object, field);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Deletes the results from the store, inside a transaction.
     */
    @Override
    public void clear() {
        Realm.remove(mClass, this);
        super.clear();
    }
}
