/*
 * Singleton ordering that ranks Comparable values in descending natural order. compare swaps its
 * operands. Each max and min overload calls the opposite operation on NaturalOrdering.INSTANCE, so
 * max returns the naturally smallest element. reverse hands back Ordering.natural() instead of
 * wrapping this ordering again. readResolve keeps deserialisation returning the shared INSTANCE.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;
import java.util.Iterator;

final class ReverseNaturalOrdering extends Ordering<Comparable<?>> implements Serializable {
    static final ReverseNaturalOrdering INSTANCE;
    private static final long serialVersionUID = 0;

    public <S extends Comparable<?>> Ordering<S> reverse() {
        return Ordering.natural();
    }

    private ReverseNaturalOrdering() {
    }

    public int compare(Comparable<?> left, Comparable<?> right) {
        Preconditions2.checkNotNull(left);
        // Identical references give 0. Otherwise it returns right.compareTo(left), so compare(1,
        // 2) is positive and 1 sorts after 2. A null left fails checkNotNull, and a null right
        // throws when compareTo is called on it.
        return left == right ? 0 : ((Comparable) right).compareTo(left);
    }

    public <E extends Comparable<?>> E max(E a, E b) {
        return NaturalOrdering.INSTANCE.min(a, b);
    }

    public <E extends Comparable<?>> E min(E a, E b) {
        return NaturalOrdering.INSTANCE.max(a, b);
    }

    public <E extends Comparable<?>> E max(E a, E b, E c, E... rest) {
        return NaturalOrdering.INSTANCE.min(a, b, c, rest);
    }

    public <E extends Comparable<?>> E min(E a, E b, E c, E... rest) {
        return NaturalOrdering.INSTANCE.max(a, b, c, rest);
    }

    public <E extends Comparable<?>> E max(Iterator<E> iterator) {
        return NaturalOrdering.INSTANCE.min(iterator);
    }

    public <E extends Comparable<?>> E min(Iterator<E> iterator) {
        return NaturalOrdering.INSTANCE.max(iterator);
    }

    public <E extends Comparable<?>> E max(Iterable<E> iterable) {
        return NaturalOrdering.INSTANCE.min(iterable);
    }

    public <E extends Comparable<?>> E min(Iterable<E> iterable) {
        return NaturalOrdering.INSTANCE.max(iterable);
    }

    /**
     * Replaces any deserialised copy with INSTANCE, so identity checks against it still hold.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    public String toString() {
        return "Ordering.natural().reverse()";
    }

    static {
        ReverseNaturalOrdering reverseNaturalOrdering = new ReverseNaturalOrdering();
        INSTANCE = reverseNaturalOrdering;
    }
}
