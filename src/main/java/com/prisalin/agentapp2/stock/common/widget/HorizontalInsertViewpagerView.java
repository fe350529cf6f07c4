/*
 * A horizontal scroll view for use inside a horizontally paging parent. When a drag is mainly
 * sideways and the content is already at the end it moves toward, it lets the parent intercept and
 * stops handling the event. The gesture's start is recorded in dispatch, intercept and touch
 * handling alike, so each path sees the same down point.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class HorizontalInsertViewpagerView extends HorizontalScrollView {
    private float downX = 0;
    private float downY = 0;
    private final int touchSlop;
    /**
     * True from each down until the drag first passes the slop; only that first crossing can hand
     * the gesture to the parent.
     */
    private boolean pendingIntercept;
    private final Context context;

    public HorizontalInsertViewpagerView(Context context) {
        this(context, null);
    }

    public HorizontalInsertViewpagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalInsertViewpagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //获取系统最小的滑动距离
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            pendingIntercept = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            pendingIntercept = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("all")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                pendingIntercept = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX() - downX;

                if (Math.abs(moveX) >= touchSlop) {
                    // 横向滑动到边界时交由父容器处理
                    if (pendingIntercept && Math.abs(moveX) > Math.abs(ev.getY() - downY)
                            && ((moveX < 0 && !canScrollHorizontally(1)) || (moveX > 0 && !canScrollHorizontally(-1)))) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    pendingIntercept = false;
                    // Reset only once the slop is passed, so the slop is compared against the
                    // distance since the down, and a slow drag adds up to it.
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
