/*
 * Tracks one view's nested scrolling parent and relays start, pre-scroll, scroll, fling and stop
 * events to it through ViewParentHelper. startNestedScroll walks up the ancestors until one
 * accepts and remembers it. Each dispatch method does nothing and returns false unless nested
 * scrolling is enabled and a parent is held. stopNestedScroll notifies the parent and forgets it,
 * so callers start before dispatching and stop when the gesture ends.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollHelper {

    private final View view;
    private ViewParent nestedScrollingParent;
    private boolean nestedScrollingEnabled;
    /**
     * Scratch array for consumed deltas when the caller passes none; allocated once, on first
     * need.
     */
    private int[] tempLocation;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    /**
     * Returns the parent's answer only when nested scrolling is enabled and a parent is held;
     * otherwise returns false.
     */
    public boolean dispatchNestedFling(float x, float y, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent viewParent = this.nestedScrollingParent;
            if (viewParent != null) {
                return ViewParentHelper.onNestedFling(viewParent, view, x, y, consumed);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float x, float y) {
        if (isNestedScrollingEnabled()) {
            ViewParent viewParent = this.nestedScrollingParent;
            if (viewParent != null) {
                return ViewParentHelper.onNestedPreFling(viewParent, view, x, y);
            }
        }
        return false;
    }

    /**
     * Offers the deltas to the parent before the view scrolls. Zero deltas return false at once
     * and zero offsetInWindow. Otherwise the parent writes what it took into consumed, and
     * offsetInWindow receives how far the view moved in its window during the call. Example: the
     * view sits at window y 300 and the parent's scroll moves it to 260, so offsetInWindow[1]
     * becomes -40.
     */
    public boolean dispatchNestedPreScroll(int x, int y, int[] consumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            int startX = 0;
            if (x == 0 && y == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
                return false;
            }
            int startY;
            if (offsetInWindow != null) {
                view.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            }
            else {
                startY = 0;
            }
            if (consumed == null) {
                if (tempLocation == null) {
                    tempLocation = new int[2];
                }
                consumed = tempLocation;
            }
            // Cleared first, so a parent that takes nothing leaves zeros and the method returns
            // false.
            consumed[0] = 0;
            consumed[1] = 0;
            ViewParentHelper.onNestedPreScroll(nestedScrollingParent, view, x, y, consumed);
            if (offsetInWindow != null) {
                view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] -= startX;
                offsetInWindow[1] -= startY;
            }
            // True when the parent consumed any amount on either axis.
            return (consumed[0] == 0 && consumed[1] == 0) ? false : true;
        }
        return false;
    }

    /**
     * Reports the view's consumed and leftover deltas to the parent. When any delta is non-zero it
     * returns true, and offsetInWindow holds the view's movement during the call. When all four
     * are zero, offsetInWindow is zeroed and false is returned.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (isNestedScrollingEnabled() && nestedScrollingParent != null) {
            int startX = 0;
            int startY;
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                else {
                    startY = 0;
                }
                ViewParentHelper.onNestedScroll(nestedScrollingParent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean hasNestedScrollingParent() {
        return nestedScrollingParent != null;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    /**
     * A nested scroll in progress is stopped whenever the helper was enabled before, even when it
     * is enabled again.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll2(view);
        }
        nestedScrollingEnabled = enabled;
    }

    /**
     * A held parent counts as success without searching. Each ancestor receives the child on the
     * path to it and this.view as the target. The first that accepts becomes the parent and gets
     * onNestedScrollAccepted. A non-View ancestor keeps the previous child. Returns false when
     * none accepts.
     */
    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (!isNestedScrollingEnabled()) {
            return false;
        }
        ViewParent parent = view.getParent();
        // The local view is the child of parent on the walk, while this.view stays the scrolling
        // target.
        View view = this.view;
        while (parent != null) {
            if (ViewParentHelper.onStartNestedScroll(parent, view, this.view, axes)) {
                nestedScrollingParent = parent;
                ViewParentHelper.onNestedScrollAccepted(parent, view, this.view, axes);
                return true;
            }
            if (parent instanceof View) {
                view = (View) parent;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public void stopNestedScroll() {
        ViewParent viewParent = nestedScrollingParent;
        if (viewParent != null) {
            ViewParentHelper.onStopNestedScroll(viewParent, view);
            // Cleared so hasNestedScrollingParent turns false and the next start searches again.
            nestedScrollingParent = null;
        }
    }
}
