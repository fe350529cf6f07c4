/*
 * Tracks the priorities that are currently registered and tells a caller whether its priority is
 * the highest. Callers register with addPriority, call checkPriority before proceeding, and
 * unregister with removePriority. All three methods guard the queue and the cached maximum with
 * one private monitor, and the maximum is rebuilt from the queue head on each removal.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.util.Collections;
import java.util.PriorityQueue;

public final class PriorityLock {
    public static class PriorityTooLowException extends IOException {
        public PriorityTooLowException(int priority, int highest) {
            super("Priority too low [priority=" + priority + ", highest=" + highest + "]");
        }
    }

    private final Object lock = new Object();

    private final PriorityQueue<Integer> priorities =
            new PriorityQueue<Integer>(10, Collections.reverseOrder());

    private int highestPriority = Integer.MIN_VALUE;

    public void addPriority(final int priority) {
        synchronized (this.lock) {
            priorities.add(priority);
            highestPriority = Math.max(highestPriority, priority);
        }
    }

    public void checkPriority(int priority) throws PriorityTooLowException {
        synchronized (this.lock) {
            // Any value other than the current maximum fails. When the queue is empty, only
            // Integer.MIN_VALUE passes.
            if (highestPriority != priority) {
                throw new PriorityTooLowException(priority, highestPriority);
            }
        }
    }

    public void removePriority(int priority) {
        synchronized (this.lock) {
            // This removes one matching entry, so a priority added twice stays registered until it
            // has been removed twice.
            priorities.remove(priority);
            highestPriority = priorities.isEmpty() ? Integer.MIN_VALUE : AssertUtils.checkNotNull(priorities.peek()).intValue();
            lock.notifyAll();
        }
    }
}
