/*
 * Stand-in for Realm 0.87's RealmQuery (see Realm): conditions on int fields, kept and applied
 * to the stored objects when the results are asked for.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps inclusive ranges on number fields and filters stored objects with them when results are
 * asked for.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> mClass;
    private final List<String> mFields = new ArrayList<>();
    private final List<long[]> mRanges = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /**
     * Both ends are included.
     */
    public RealmQuery<E> between(String field, int from, int to) {
        mFields.add(field);
        mRanges.add(new long[]{from, to});
        return this;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return between(field, value, value);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.snapshot(mClass)) {
            if (matches(object)) {
                found.add((E) object);
            }
        }
        // These results are a fixed list made at call time, unlike Realm, whose results update as
        // the store changes.
        return new RealmResults<>(mClass, found);
    }

    public RealmResults<E> findAllSorted(final String field, Sort sort) {
        RealmResults<E> results = findAll();
        Comparator<E> comparator = new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                return ((Comparable<Object>) Realm.get(a, field)).compareTo(Realm.get(b, field));
            }
        };
        Collections.sort(results, sort == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        return results;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < mFields.size(); i++) {
            long value = ((Number) Realm.get(object, mFields.get(i))).longValue();
            if (value < mRanges.get(i)[0] || value > mRanges.get(i)[1]) {
                return false;
            }
        }
        return true;
    }
}
