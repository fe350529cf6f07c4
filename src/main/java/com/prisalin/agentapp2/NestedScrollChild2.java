/*
 * Lets callers query nested-scrolling enablement and stop an ongoing nested scroll.
 */
package com.prisalin.agentapp2;

public interface NestedScrollChild2 {
    public boolean isNestedScrollingEnabled();
    public void stopNestedScroll();
}
