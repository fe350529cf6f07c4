/*
 * Runs Pool's acquire and release while holding one private lock, so threads sharing the pool
 * never run either call at the same time. maxPoolSize goes straight to Pool.
 */
package com.prisalin.agentapp2;

public class SynchronizedPool<T> extends Pool<T> {
    private final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
