/*
 * Draws a vertical timeline in the left margin of a RecyclerView list. getItemOffsets reserves
 * width pixels on the left and dividerHeight pixels below each item. onDraw paints a line through
 * that margin and one marker per item. The item at adapter position 0 gets goingDrawable as its
 * marker, and every other item gets a filled circle of radius goingDrawableSize / 2.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TimelineDecoration extends RecyclerView.ItemDecoration {

    private int width;
    private int top;
    private Paint mPaint;
    /**
     * Colour of the line and circles, an opaque gray; the paint is reset to it after each item.
     */
    private int lintColor = 0xFF999999;
    /**
     * Replaced in the constructor by goingDrawableSize / 2, so the circles match the drawable's
     * size.
     */
    private int ovalRadius = 12;
    private int goingDrawableSize;
    private Drawable goingDrawable;
    /** 分割线高度 */
    private int dividerHeight;

    public TimelineDecoration(int width, int top, Drawable goingDrawable, int goingDrawableSize, int dividerHeight) {
        this.width = width;
        this.top = top;
        this.goingDrawableSize = goingDrawableSize;
        this.goingDrawable = goingDrawable;
        this.dividerHeight = dividerHeight;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(this.lintColor);
        this.ovalRadius = goingDrawableSize / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.width, 0, 0, this.dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            int childTop = child.getTop();
            int childBottom = child.getBottom();
            // The line and markers are centred in the reserved margin. For example, width 60 with
            // no padding gives x = 30, and the line is dividerHeight pixels wide.
            int left = parent.getPaddingLeft() + this.width / 2;
            // With a single visible child, no line is drawn, only its marker.
            if (childCount > 1) {
                if (childAdapterPosition == 0) {//the first
                    // This segment starts just below the drawable inside the child and runs to
                    // the item's bottom.
                    c.drawRect(left, childTop + this.top + this.goingDrawableSize, left + this.dividerHeight, childBottom + this.dividerHeight, this.mPaint);
                } else if ((i + 1) == childCount) {
                    // The last visible child's line stops dividerHeight below its circle's centre
                    // instead of running on to the bottom.
                    c.drawRect(left, childTop, left + this.dividerHeight, childTop + this.top + this.ovalRadius + this.dividerHeight, this.mPaint);
                } else {
                    c.drawRect(left, childTop, left + this.dividerHeight, childBottom + this.dividerHeight, this.mPaint);
                }
            }
            // For example, top 10, goingDrawableSize 24 and childTop 100 give 10 + 12 + 100 = 122.
            // That is the same height as the centre of the first item's drawable, which spans 110
            // to 134.
            int circlesStartTop = this.top + this.ovalRadius + childTop;
            if (childAdapterPosition == 0) {//the first
                this.goingDrawable.setBounds(left - this.goingDrawableSize / 2, this.top + childTop, left + this.goingDrawableSize / 2, this.top + childTop + this.goingDrawableSize);
                this.goingDrawable.draw(c);
            } else {
                c.drawCircle(left, circlesStartTop, this.ovalRadius, this.mPaint);
            }
            this.mPaint.setColor(this.lintColor);
        }
        c.restore();
    }
}
