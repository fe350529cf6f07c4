/*
 * Immutable multiset backed by an ObjectCountMap of distinct elements and their counts. The
 * constructor sums every count once into totalSize, count lookups go straight to the map, and
 * elementSet exposes the map's keys by index through a lazily built view. Serialization stores
 * parallel arrays of elements and counts and rebuilds the multiset through
 * ImmutableMultiset.Builder.
 */
package com.prisalin.agentapp2;

import com.google.errorprone.annotations.concurrent.LazyInit;

import java.io.Serializable;

import javax.annotation.CheckForNull;

/**
 * 基于 {@link ObjectCountMap} 的不可变多重集实现。
 */
class RegularImmutableMultiset<E> extends ImmutableMultiset<E> {
    /**
     * Shared empty instance built from an empty count map.
     */
    static final RegularImmutableMultiset<Object> EMPTY = new RegularImmutableMultiset<>(ObjectCountMap.create());

    final transient ObjectCountMap<E> contents;
    private final transient int totalSize;
    /**
     * {@link #elementSet} 的缓存。
     */
    @LazyInit
    @CheckForNull
    private transient ImmutableSet<E> cachedElementSet;

    RegularImmutableMultiset(ObjectCountMap<E> contents) {
        this.contents = contents;
        // Counts are summed in a long so the loop cannot wrap; counts 2 and 3 give a size of 5,
        // and the total is then narrowed with IntCompare.saturatedCast.
        long size = 0;
        for (int i = 0; i < contents.size(); i++) {
            size += contents.getValue(i);
        }
        this.totalSize = IntCompare.saturatedCast(size);
    }

    @Override
    boolean isPartialView() {
        return false;
    }

    @Override
    CountingSet.CountEntry<E> getEntry(int index) {
        return contents.getEntry(index);
    }

    @Override
    public int count(@CheckForNull Object element) {
        return contents.get(element);
    }

    @Override
    public int size() {
        return totalSize;
    }

    @Override
    public ImmutableSet<E> elementSet() {
        // The field is read once into a local, so the null check and the return use the same
        // reference.
        ImmutableSet<E> cachedElementSet = this.cachedElementSet;
        if (cachedElementSet == null) {
            this.cachedElementSet = cachedElementSet = new ElementSetView();
        }
        return cachedElementSet;
    }

    /**
     * 支持 {@link #elementSet()}。
     */
    private final class ElementSetView extends IndexedImmutableList<E> {
        @Override
        E get(int index) {
            return contents.getKey(index);
        }

        @Override
        public boolean contains(@CheckForNull Object object) {
            return RegularImmutableMultiset.this.contains(object);
        }

        @Override
        boolean isPartialView() {
            return true;
        }

        @Override
        public int size() {
            return contents.size();
        }
    }

    @Override
    Object writeReplace() {
        // Serialization writes a SerializedMultiset instead of this object, and its readResolve
        // turns it back into a multiset when read.
        return new SerializedMultiset(this);
    }

    private static class SerializedMultiset implements Serializable {
        final Object[] elements;
        final int[] counts;

        SerializedMultiset(CountingSet<? extends Object> multiset) {
            int distinct = multiset.entrySet().size();
            elements = new Object[distinct];
            counts = new int[distinct];
            // Element i and its count share index i, so the two arrays stay parallel.
            int i = 0;
            for (CountingSet.CountEntry<? extends Object> entry : multiset.entrySet()) {
                elements[i] = entry.getElement();
                counts[i] = entry.getCount();
                i++;
            }
        }

        Object readResolve() {
            // Each stored element is added back with addCopies using its count, and build then
            // produces the result.
            ImmutableMultiset.Builder<Object> builder = new ImmutableMultiset.Builder<>(elements.length);
            for (int i = 0; i < elements.length; i++) {
                builder.addCopies(elements[i], counts[i]);
            }
            return builder.build();
        }

        private static final long serialVersionUID = 0;
    }
}
