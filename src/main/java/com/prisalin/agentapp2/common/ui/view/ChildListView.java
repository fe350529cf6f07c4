/*
 * ListView that measures itself to the full height of all its items, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以容纳在scrollview中的listview
 */

public class ChildListView extends ListView {

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写onMeasure方法，让高度按内容完全展开
     *
     * @param widthMeasureSpec  int
     * @param heightMeasureSpec int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits; AT_MOST with that bound lets ListView measure every child and report their
        // total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
