/*
 * Reserves a gap after each RecyclerView item and, when a color is set, paints a line of that
 * color in the gap. getItemOffsets sets the space and onDraw paints into it, both reading the same
 * orientation and divider. Orientation 0 puts the gap to the right of each item.
 */
package com.prisalin.agentapp2.stock.common.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置item间分隔线
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused for every child while drawing so no Rect is allocated per frame.
     */
    private final Rect mBounds = new Rect();

    private final int orientation;
    private final int color;
    private final int divider;
    private final boolean average;
    /**
     * Stays null when color is 0; offsets are still reserved but nothing is drawn.
     */
    private ColorDrawable drawable;

    /**
     * Color 0 means spacing only, with no painted line.
     */
    public SimpleItemDecoration(int orientation) {
        this(orientation, 0);
    }

    public SimpleItemDecoration(int orientation, int color) {
        // Default gap is 2 pixels.
        this(orientation, color, 2);
    }

    public SimpleItemDecoration(int orientation, int color, int divider) {
        this(orientation, color, divider, false);
    }

    public SimpleItemDecoration(int orientation, int color, int divider, boolean average) {
        this.orientation = orientation;
        this.color = color;
        this.average = average;

        // In average mode the divider is halved and added on both sides: a divider of 10 gives 5
        // left and 5 right, so neighbours stay 10 apart.
        this.divider = average ? divider / 2 : divider;

        initDrawable();
    }

    /**
     * 画竖向分隔线 针对横向滚动的RecyclerView
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Bounds include decorations and margins, so the right edge is the end of this item's
            // reserved gap.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            //right减去一个分割线的宽度，表示右边留白区
            //     left divider right
            final int right = mBounds.right + Math.round(child.getTranslationX());
            // Only the last divider pixels are painted, which in average mode is just the half
            // after the item.
            final int left = right - divider;
            drawable.setBounds(left, 0, right, parent.getHeight());
            drawable.draw(c);
        }
        c.restore();
    }

    /**
     * 画横向分隔线 针对竖向滚动的RecyclerView
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Same as drawHorizontal but along the bottom edge and across the full parent width.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            //bottom减去一个分割线的高度，表示底部留白区
            //  top divider bottom
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider;
            drawable.setBounds(0, top, parent.getWidth(), bottom);
            drawable.draw(c);
        }
        c.restore();
    }

    private void initDrawable() {
        if (color != 0) {
            drawable = new ColorDrawable(color);
        }
    }

    //设置divider的大小
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Orientation 0 is the horizontal case; any other value reserves the gap below the item.
        if (orientation == 0) {
            //针对横向滚动的RecyclerView，divider在右侧
            outRect.set(average ? divider : 0, 0, divider, 0);
        } else {
            //针对竖向滚动的RecyclerView，divider在垂直下方
            outRect.set(0, average ? divider : 0, 0, divider);
        }
    }

    //绘制 divider的位置
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without a layout manager there are no bounds to read, and without a drawable there is
        // nothing to paint.
        if (parent.getLayoutManager() == null || drawable == null) {
            return;
        }
        if (orientation == 1) {
            //针对竖向滚动的RecyclerView，divider在垂直下方
            drawVertical(c, parent);
        } else {
            //针对横向滚动的RecyclerView，divider在右侧
            drawHorizontal(c, parent);
        }
    }
}
