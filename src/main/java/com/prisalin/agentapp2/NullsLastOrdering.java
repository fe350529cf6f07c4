/*
 * Ordering decorator that puts nulls after every non-null value and hands each non-null comparison
 * to the wrapped ordering. reverse, nullsFirst and nullsLast are built from the wrapped ordering,
 * so wrappers do not pile up. Equality and hashing also follow the wrapped ordering.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;

import javax.annotation.CheckForNull;

final class NullsLastOrdering<T> extends Ordering<T> implements Serializable
{
    final Ordering<? super T> ordering;
    private static final long serialVersionUID = 0L;
    
    NullsLastOrdering(final Ordering<? super T> ordering) {
        this.ordering = ordering;
    }
    
    @Override
    public int compare(@CheckForNull final T left, @CheckForNull final T right) {
        // The identity check runs first, so two nulls compare as 0 before either null branch is
        // reached.
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return 1;
        }
        if (right == null) {
            return -1;
        }
        return this.ordering.compare(left, right);
    }
    
    @Override
    public <S extends T> Ordering<S> reverse() {
        // Reversing also moves nulls to the front, so the result is the wrapped ordering reversed
        // with nulls first.
        return this.ordering.reverse().nullsFirst();
    }
    
    @Override
    public <S extends T> Ordering<S> nullsFirst() {
        // Drops this wrapper and applies nulls-first straight to the wrapped ordering.
        return this.ordering.nullsFirst();
    }
    
    @Override
    public <S extends T> Ordering<S> nullsLast() {
        // Nulls already sort last, so this instance is returned. The unchecked cast holds because
        // the ordering only consumes values.
        return (Ordering<S>)this;
    }
    
    @Override
    public boolean equals(@CheckForNull final Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof NullsLastOrdering) {
            final NullsLastOrdering<?> that = (NullsLastOrdering<?>)object;
            return this.ordering.equals(that.ordering);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // XOR with a fixed constant makes this hash differ from the wrapped ordering's own hash.
        return this.ordering.hashCode() ^ 0xC9177248;
    }
    
    @Override
    public String toString() {
        return String.valueOf(this.ordering) + ".nullsLast()";
    }
}
