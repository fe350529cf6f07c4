/*
 * Abstract sorted-map base with a helper that orders two keys by the given comparator, or by the
 * keys' natural ordering when the comparator is null.
 */
package com.prisalin.agentapp2;

import java.util.Comparator;
import java.util.SortedMap;

import javax.annotation.CheckForNull;

public abstract class SortedMapBase<K, V> extends MapBase<K, V> implements SortedMap<K, V> {
    static int unsafeCompare(
            @CheckForNull Comparator<?> comparator, @CheckForNull Object a, @CheckForNull Object b) {
        if (comparator == null) {
            return ((Comparable) a).compareTo(b);
        } else {
            return ((Comparator) comparator).compare(a, b);
        }
    }
}
