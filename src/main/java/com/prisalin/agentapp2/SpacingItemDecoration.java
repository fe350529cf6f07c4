/*
 * Adds equal spacing around RecyclerView items and gives a top offset only to the first, so the
 * gap between rows is a single spacing.
 */
package com.prisalin.agentapp2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
     int spacing ;
      public SpacingItemDecoration(int spacing){
          this.spacing  =spacing ;
      }
   @Override
  public void getItemOffsets( Rect outRect,  View view,
                             RecyclerView parent,  RecyclerView.State state) {
      // The base call zeroes outRect, so top stays 0 for every item except the first.
      super.getItemOffsets(outRect, view, parent, state);
       outRect.left = spacing;
       outRect.right = spacing;
       outRect.bottom = spacing;

      // Top margin only for the first item
      if (parent.getChildAdapterPosition(view) == 0) {
          // With spacing 16 the first item gets 16 above and below, and each later item 16 below,
          // so every gap is 16, not 32.
          outRect.top = spacing;
      }
  }
}
