/*
 * Extends QueueFuseable and redeclares poll to return the element type T.
 */
package com.prisalin.agentapp2;

public interface PollableQueue<T> extends QueueFuseable<T> {
    @Override
    T poll();
}
