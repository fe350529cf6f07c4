/*
 * Adds equal spacing between the cells of a RecyclerView grid by setting each item's offsets from
 * its column, position % spanCount, so every column ends up the same width.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % this.spanCount; // item column

        if (this.includeEdge) {
            // Outer edges get the full spacing, and inner gaps are split so that neighbours add up
            // to spacing. For example, spanCount 3 and spacing 12 give left/right of 12/4, 8/8 and
            // 4/12 for columns 0 to 2. Integer division truncates uneven shares.
            outRect.left = this.spacing - column * this.spacing / this.spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * this.spacing / this.spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < this.spanCount) { // top edge
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing; // item bottom
        } else {
            // Without edges, the outer sides get 0. spanCount 3 and spacing 12 give 0/8, 4/4 and
            // 8/0, and only rows after the first get a top gap.
            outRect.left = column * this.spacing / this.spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= this.spanCount) {
                outRect.top = this.spacing; // item top
            }
        }
    }
}
