package com.prisalin.agentapp2;

/**
 * An always-empty queue subscription: offer throws UnsupportedOperationException,
 * poll returns null, isEmpty returns true, and request and clear do nothing.
 *
 * @param <T> the value type (irrelevant)
 */
public abstract class EmptyQueueSubscription<T>
        implements TypedContinuation<T>, TypedCallback<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * The only non-final method, so subclasses may react to cancel.
     */
    @Override
    public void cancel() {
        // Nothing
    }

    @Override
    public final void clear() {
        // Nothing
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final T poll() throws Throwable {
        return null;
    }

    @Override
    public final void request(long n) {
        // Nothing
    }

    /**
     * Mode 3 returns 2, and mode 1 returns 0, which means no fusion.
     */
    @Override
    public final int requestFusion(int mode) {
        // grants only fusion mode bit 2
        return mode & 2;
    }
}
