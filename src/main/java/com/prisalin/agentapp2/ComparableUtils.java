/*
 * Null-tolerant comparison helpers: compareNullable orders null before any value, and naturalOrder
 * returns the one NaturalOrderHolder.INSTANCE cast to the caller's type.
 */
package com.prisalin.agentapp2;

import java.util.Comparator;

class ComparableUtils {
    public static <T extends Comparable<?>> int compareNullable(T o1, T o2) {
        // Identical references, two nulls included, are equal; (null, 5) gives -1 and (5, null)
        // gives 1.
        if (o1 == o2) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        //noinspection unchecked
        return ((Comparable<Object>) o1).compareTo(o2);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return (Comparator<T>) (Comparator) NaturalOrderHolder.INSTANCE;
    }

}
