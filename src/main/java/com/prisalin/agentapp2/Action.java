package com.prisalin.agentapp2;

/**
 * Unlike Runnable, callers must handle any Throwable thrown by run, checked ones included.
 */
@FunctionalInterface
public interface Action {
    /**
     * Runs the action and optionally throws a checked exception.
     *
     * @throws Throwable if the implementation wishes to throw a checked exception
     */
    void run() throws Throwable;
}
