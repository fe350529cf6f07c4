/*
 * Fixed-capacity, last-in-first-out object pool backed by an array. release stores an item at
 * index size, and acquire takes the most recently stored one and clears its slot. acquire returns
 * null when the pool is empty. Releases beyond capacity are dropped, and nothing checks whether an
 * instance is already pooled.
 */
package com.prisalin.agentapp2;

class SimplePool<T> implements Pool<T> {

    private final Object[] pool;

    private int size;

    SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // Clearing the slot keeps the pool from holding a reference to an object that has been
            // handed out.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public void releaseAll(T[] elements, int count) {
        // count is capped at the array length; elements that arrive once the pool is full are
        // skipped.
        if (count > elements.length) {
            count = elements.length;
        }
        for (int i = 0; i < count; i++) {
            T element = elements[i];
            if (size < pool.length) {
                pool[size] = element;
                size++;
            }
        }
    }

    @Override
    public boolean release(T instance) {
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
