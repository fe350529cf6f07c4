/*
 * LinearLayoutManager whose child layout catches IndexOutOfBoundsException and prints the trace
 * instead of letting it propagate, so that layout call simply ends early.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局子项时捕获索引越界异常的LinearLayoutManager
 */

public class MyContentLinearLayoutManager extends LinearLayoutManager {

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    public MyContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only this exception type is caught; any other still propagates.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            //避免布局时索引越界导致崩溃
            e.printStackTrace();
        }
    }

}
