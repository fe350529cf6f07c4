package com.prisalin.agentapp2;

/**
 * 基于 {@link LinkedDeque} 实现的 LIFO 双端队列: offer 和 remove 都作用于队首
 */
public class LifoDeque<T> extends LinkedDeque<T> {

    private static final long serialVersionUID = -4114786347960826192L;

    @Override
    public boolean offer(T t) {
        return super.offerFirst(t);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
