/*
 * Steps through the closed range of longs from min to max, one value per next(), for subclasses
 * that read the position through getCurrent and checkInRange.
 */
package com.prisalin.agentapp2;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements ChunkIterator {
    private final long max;
    private final long min;
    private long current;

    public LongRangeIterator(long min, long max) {
        this.min = min;
        this.max = max;
        reset();
    }

    protected final void checkInRange() {
        long value = this.current;
        if (value < this.min || value > this.max) {
            throw new NoSuchElementException();
        }
    }

    protected final long getCurrent() {
        return this.current;
    }

    public boolean isAfterEnd() {
        return this.current > this.max;
    }

    @Override
    public boolean next() {
        this.current += 1;
        return !isAfterEnd();
    }

    public void reset() {
        // Starts one below min so the first next() lands on min. For example, min 3 gives current
        // 2, and the first next() moves to 3 and returns true; before that call, checkInRange
        // throws.
        this.current = this.min - 1;
    }
}
