/*
 * Cache that stores nothing: get returns null for every key, and put and release do nothing.
 */
package com.prisalin.agentapp2;

/**
 * 不做任何操作的缓存 取出始终返回null
 */
public class NoOpCache implements Cache {
    @Override
    public CachedValue get(String key) {
        return null;
    }

    @Override
    public void put(String key, CachedValue value) {

    }

    @Override
    public void release() {

    }
}
