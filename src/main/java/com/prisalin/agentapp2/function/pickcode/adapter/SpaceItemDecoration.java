/*
 * Gives each item mSpace pixels of spacing on the left, right and bottom, and adds top spacing
 * only for adapter position 0. In a vertical list, this leaves a single gap between neighbouring
 * rows instead of two.
 */
package com.prisalin.agentapp2.function.pickcode.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        //仅在是第一项头部才添加
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
