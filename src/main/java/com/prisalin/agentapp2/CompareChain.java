/*
 * Builds comparisons over several keys as a chain. start() returns a shared undecided chain. The
 * first compare call whose sign is nonzero moves the chain into one of two decided singletons, and
 * a decided chain ignores every later call. Since all chain states are shared and hold only final
 * fields, result() reflects only the first key that differed and returns -1, 0 or 1.
 */
package com.prisalin.agentapp2;

import java.util.Comparator;

public abstract class CompareChain {
    /**
     * Undecided state: every method passes its comparison's sign to compare(int), and result() is
     * 0 because no key has differed yet.
     */
    private static final CompareChain ACTIVE = new CompareChain() {
        @Override
        public CompareChain compareInts(int left, int right) {
            return compare(IntCompare.compare(left, right));
        }

        @Override
        public CompareChain compareLongs(long left, long right) {
            return compare(Longs.compare(left, right));
        }

        @Override
        public <T> CompareChain compareWith(T left, T right, Comparator<T> c) {
            return compare(c.compare(left, right));
        }

        @Override
        public CompareChain compareBooleans(boolean left, boolean right) {
            return compare(BooleanCompare.compare(left, right));
        }

        @Override
        public CompareChain compareBooleansReversed(boolean left, boolean right) {
            // Swaps the arguments, so the sign is the reverse of what compareBooleans gives for
            // the same pair.
            return compare(BooleanCompare.compare(right, left));
        }

        CompareChain compare(int value) {
            // Only the sign matters: compare(-4) returns LESS, compare(7) returns GREATER, and 0
            // keeps ACTIVE so the next key is consulted.
            return value < 0 ? LESS : value > 0 ? GREATER : ACTIVE;
        }

        @Override
        public int result() {
            return 0;
        }
    };
    /**
     * ACTIVE's methods read these fields only when called, and by then class initialisation has
     * already assigned them.
     */
    private static final CompareChain LESS = new DecidedChain(-1);
    private static final CompareChain GREATER = new DecidedChain(1);

    public static CompareChain start() {
        return ACTIVE;
    }

    /**
     * Private constructor limits subclasses to the nested ones here, so ACTIVE, LESS and GREATER
     * are the only chain instances.
     */
    private CompareChain() {
    }

    public abstract CompareChain compareInts(int left, int right);

    public abstract CompareChain compareLongs(long left, long right);

    public abstract <T> CompareChain compareWith(T left, T right, Comparator<T> comparator);

    public abstract CompareChain compareBooleans(boolean left, boolean right);

    public abstract CompareChain compareBooleansReversed(boolean left, boolean right);

    public abstract int result();

    /**
     * Terminal state: once a key has differed, later calls return this unchanged and their
     * comparators are never invoked.
     */
    private static final class DecidedChain extends CompareChain {
        final int value;

        DecidedChain(int value) {
            super();
            this.value = value;
        }

        @Override
        public int result() {
            return this.value;
        }

        @Override
        public CompareChain compareInts(int left, int right) {
            return this;
        }

        @Override
        public CompareChain compareLongs(long left, long right) {
            return this;
        }

        @Override
        public <T> CompareChain compareWith(T left, T right, Comparator<T> c) {
            return this;
        }

        @Override
        public CompareChain compareBooleans(boolean left, boolean right) {
            return this;
        }

        @Override
        public CompareChain compareBooleansReversed(boolean left, boolean right) {
            return this;
        }
    }
}
