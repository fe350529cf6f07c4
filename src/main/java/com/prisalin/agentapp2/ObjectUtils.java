package com.prisalin.agentapp2;

import java.util.Objects;

/**
 * Static helpers for object equality and argument checks.
 */
public final class ObjectUtils {
    /**
     * Predicate that tests two objects for equality.
     */
    static final Predicate<Object, Object> IDENTITY = new EqualsPredicate();

    /**
     * Null-safe equals predicate.
     */
    static final class EqualsPredicate implements Predicate<Object, Object> {
        @Override
        public boolean test(Object t, Object u) {
            return Objects.equals(t, u);
        }
    }

    /**
     * Get the {@link #IDENTITY} singleton predicate.
     *
     * @param <T> the type of the values to test
     * @return the {@link #IDENTITY} predicate.
     */
    public static <T> Predicate<T, T> identity() {
        return (Predicate<T, T>) IDENTITY;
    }

    public static int checkPositive(int i, String name) {
        if (i <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + i);
        }
        return i;
    }

    public static long checkPositiveLong(long i, String name) {
        if (i <= 0L) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + i);
        }
        return i;
    }
}
