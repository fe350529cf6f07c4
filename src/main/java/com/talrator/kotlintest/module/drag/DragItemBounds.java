/*
 * Pairs a view with its laid-out rectangle and a second rectangle shrunk by the view's margins.
 * When its layout params carry no margins, both rectangles match.
 */
package com.talrator.kotlintest.module.drag;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class DragItemBounds {

    private final View view;
    private Rect rect;
    private Rect marginRect;

    public final Rect getRect() {
        return this.rect;
    }

    public final Rect getMarginRect() {
        return this.marginRect;
    }

    public final View getView() {
        return this.view;
    }

    public DragItemBounds(View view){
        Intrinsics.checkNotNullParameter(view, "view");
        this.rect = new Rect();
        this.marginRect = new Rect();
        this.view = view;
    }

    /**
     * Example: rect (0,0,100,50) with 8 pixel margins on every side gives a margin rect of
     * (8,8,92,42).
     */
    public final void setRect(int left, int top, int right, int bottom) {
        this.rect.set(left, top, right, bottom);
        this.marginRect.set(left, top, right, bottom);
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            this.marginRect.left += ((ViewGroup.MarginLayoutParams)layoutParams).leftMargin;
            this.marginRect.top += ((ViewGroup.MarginLayoutParams)layoutParams).topMargin;
            this.marginRect.right -= ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin;
            this.marginRect.bottom -= ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin;
        }
    }
}
