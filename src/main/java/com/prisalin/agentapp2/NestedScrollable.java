package com.prisalin.agentapp2;

/**
 * Lets callers check whether nested scrolling is enabled and stop it.
 */
public interface NestedScrollable {
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}
