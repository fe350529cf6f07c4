/*
 * Base for fused-queue participants that inherit an atomic integer to hold their own counter
 * state. Subclasses supply request, cancel, poll, isEmpty, clear and requestFusion, while both
 * offer overloads always throw UnsupportedOperationException, so nothing can be pushed in through
 * offer.
 */
package com.prisalin.agentapp2;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasicFuseableQueue<T> extends AtomicInteger implements TypedContinuation<T> {

    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public abstract void request(long n);

    @Override
    public abstract void cancel();

    @Override
    public abstract T poll() throws Throwable;

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract void clear();

    @Override
    public abstract int requestFusion(int mode);
}
