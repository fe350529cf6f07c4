/*
 * Sets item offsets so a linear list gets edgeSpace ahead of its first item and space after each
 * item, along the chosen axis.
 */
package com.prisalin.agentapp2.stock.common.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows (or columns) of a linear list: edgeSpace before the first item, space
 * after each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int edgeSpace;
    private final int space;

    public SpaceItemDecoration(int orientation, int edgeSpace, int space) {
        this.orientation = orientation;
        this.edgeSpace = edgeSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // With edgeSpace 16 and space 8 in a vertical list, item 0 gets top 16 and bottom 8, and
        // later items get top 0 and bottom 8, so rows sit 8 apart.
        boolean first = parent.getChildAdapterPosition(view) == 0;
        // Any value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = first ? edgeSpace : 0;
            outRect.bottom = space;
        } else {
            outRect.left = first ? edgeSpace : 0;
            outRect.right = space;
        }
    }
}
