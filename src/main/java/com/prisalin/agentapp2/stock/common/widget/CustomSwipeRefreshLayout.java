/*
 * Keeps the pull-to-refresh layout from taking a drag once it has moved sideways by more than the
 * touch slop, leaving horizontal gestures to its children. Other events go through the base
 * interception.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends YdSwipeRefreshLayout {
    private final int touchSlop;
    private float downX;

    public CustomSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent down = MotionEvent.obtain(ev);
                downX = down.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                // Only horizontal distance is checked. With a slop of 16 px, a move 20 px to
                // either side returns false here, while vertical movement still reaches the base
                // logic.
                if (Math.abs(curX - downX) > touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
