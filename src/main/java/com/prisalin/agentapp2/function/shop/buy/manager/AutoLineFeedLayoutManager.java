package com.prisalin.agentapp2.function.shop.buy.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动换行的LayoutManager
 */

public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager
{

    // 设置自定义LayoutManager是否支持自动测量大小
    public AutoLineFeedLayoutManager()
    {
        // With auto-measure on, a RecyclerView sized wrap_content is measured by running this
        // layout pass.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams()
    {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Every attached view is scrapped first, so each pass rebuilds all rows from position 0
        // with no stale children left in place.
        detachAndScrapAttachedViews(recycler);
        //当前行的顶部位置
        int offsetY = 0;
        //一行当中的已用掉的宽度
        int usedWidth = 0;
        //元素里面最大的高度
        int maxHeight = 0;

        // Every item is laid out, including ones off screen. No scroll methods are overridden, so
        // the content does not scroll.
        for (int i = 0; i < getItemCount(); i++)
        {
            View view = recycler.getViewForPosition(i);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            addView(view);

            //测量子元素，计入margin
            measureChildWithMargins(view, 0, 0);

            // The width counts decorations and margins. For example, a 100px child with 8px left
            // and right margins takes 116px.
            int viewWidth = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int viewHeight = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;

            usedWidth += viewWidth;

            //如果该元素没有超宽
            if (usedWidth <= getWidth())
            {
                layoutDecorated(view,
                        //left + margin
                        (usedWidth - viewWidth) + lp.leftMargin,
                        //top + margin
                        offsetY + lp.topMargin,
                        //right - margin
                        usedWidth - lp.rightMargin,
                        //bottom - margin
                        offsetY + viewHeight - lp.bottomMargin);
                maxHeight = Math.max(maxHeight, viewHeight);
            }
            else
            {
                // When no row height has been set yet, the current item's height is used so that
                // offsetY still moves down, except for the first item, which has no row above it.
                if (maxHeight == 0 && i > 0)
                {
                    maxHeight = viewHeight;
                }
                // Example: width 300 and three items 120px wide. The third item makes usedWidth
                // 360, which is more than 300, so it starts a new row. That row begins at offsetY
                // plus the taller of the first two items.
                offsetY += maxHeight;
                //将该元素摆放在新一行的开头
                layoutDecorated(view,
                        //left + margin
                        lp.leftMargin,
                        //top + margin
                        offsetY + lp.topMargin,
                        //right - margin
                        viewWidth - lp.rightMargin,
                        //bottom - margin
                        offsetY + viewHeight - lp.bottomMargin);
                //重置一行所占用的宽度
                usedWidth = viewWidth;
                //重置行高
                maxHeight = viewHeight;
            }
        }
    }
}
