/*
 * Holds a fixed set of four pixel edges for one child view and converts them to an Android Rect
 * when needed. The fields are final and set only by the constructor, so an instance never changes
 * after it is built.
 */
package com.prisalin.agentapp2.function.main.bean;

import android.graphics.Rect;

/**
 * The bounds of one child view of PositionLayout, in the layout's coordinates.
 */
public class ChildViewRect {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public ChildViewRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Makes a new Rect on each call, so a caller may change the returned Rect without affecting
     * this object or later results.
     */
    public Rect toRect() {
        return new Rect(left, top, right, bottom);
    }

    @Override
    public String toString() {
        // Prints the edges in constructor order: left, top, right, bottom.
        return "ChildViewRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
