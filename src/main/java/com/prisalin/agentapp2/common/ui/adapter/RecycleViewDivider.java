/*
 * Item decoration that reserves a gap after each child and paints a divider in it. The gap is on
 * the right for horizontal orientation and below the child otherwise. Its size is mDividerHeight,
 * 2 dp by default unless a constructor sets it. The drawable comes from the theme's listDivider
 * unless a drawable id is given, and a fill color adds a Paint. onDraw walks the visible children
 * and draws each divider across the parent's span inside its padding.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.modulemarketbase.utils.UIUtils;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * A single attribute, so index 0 of the styled attributes reads the theme divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_ORIENTATION = 1;
    public static final int VERTICAL_ORIENTATION = 0;
    private Drawable mDivider;
    private Paint mPaint;
    private int mDividerHeight = UIUtils.dip2px(2);
    private int mOrientation;


    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        TypedArray arr = context.obtainStyledAttributes(ATTRS);
        mDivider = arr.getDrawable(0);
        // The TypedArray must be recycled once read.
        arr.recycle();
    }

    /**
     * 使用图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableID) {
        this(context, orientation);
        // Replaces the theme drawable, and the gap follows the new drawable's own height.
        mDivider = ContextCompat.getDrawable(context, drawableID);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 使用固定颜色
     */
    public RecycleViewDivider(Context context, int orientation, int drawableHeightDP, int color) {
        // The theme drawable set by this(...) stays, so both it and the color rectangle are drawn
        // in the same bounds, with the rectangle on top.
        this(context, orientation);
        mDividerHeight = UIUtils.dip2px(drawableHeightDP);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every child gets the gap, the last one included; any orientation other than 1 is treated
        // as vertical.
        if (mOrientation == HORIZONTAL_ORIENTATION) {
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == HORIZONTAL_ORIENTATION) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 横向绘制
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Example: a child with right 200, rightMargin 8 and mDividerHeight 6 gets a divider from
        // x 208 to 214, spanning the parent's height inside its padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + lp.rightMargin;
            final int right = left + mDividerHeight;
            // Either source may be null; each one that is set is drawn, the drawable first.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    /**
     * 垂直绘制
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Example: a child with bottom 100, bottomMargin 4 and mDividerHeight 6 gets a divider
        // from y 104 to 110, spanning the parent's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top + mDividerHeight;
            // The drawable and the paint are each drawn when set, the paint over the drawable.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
