package com.prisalin.agentapp2;

import java.util.Iterator;

/**
 * Has one abstract method, so a lambda returning an iterator can implement it.
 */
public interface Sequence<T> {

    /**
     * Returns an iterator over the elements of this sequence.
     */
    public Iterator<T> iterator();
}
