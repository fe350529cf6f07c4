/*
 * Spaces the items of a RecyclerView grid: each item gets a share of the horizontal gap based on
 * its column, plus half the vertical gap above and below it.
 */
package com.prisalin.agentapp2.stock.common.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int hDivider;
    private final int vDivider;
    private final boolean includeEdge;

    public SimpleGridItemDecoration(int spanCount, int hDivider, int vDivider) {

        this(spanCount, hDivider, vDivider, false);
    }

    public SimpleGridItemDecoration(int spanCount, int hDivider, int vDivider, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hDivider = hDivider;
        // Stored halved because it is applied to both top and bottom, so two stacked rows sum to
        // the full gap.
        this.vDivider = vDivider / 2;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //该View在整个RecyclerView中位置
        int position = parent.getChildLayoutPosition(view);
        //该View的列位置
        int column = position % spanCount;
        int left;
        int right;
        if (includeEdge) {
            // With spanCount 3 and hDivider 30, includeEdge gives columns 0..2 left/right of
            // 30/10, 20/20, 10/30, so outer edges get 30 and inner gaps 10+20=30; integer division
            // truncates uneven splits.
            left = (spanCount - column) * hDivider / spanCount;
            right = (column + 1) * hDivider / spanCount;
        } else {
            // Without edges the same numbers give 0/20, 10/10, 20/0, so inner gaps are 30 and
            // outer edges 0. Column comes from position % spanCount, which assumes each item spans
            // one column.
            left = column * hDivider / spanCount;
            right = (spanCount - 1 - column) * hDivider / spanCount;
        }
        outRect.set(left, vDivider, right, vDivider);
    }


}
