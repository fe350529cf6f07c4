/*
 * A ScrollView that claims a drag from its ancestors once the drag is mostly vertical. A down
 * event only records the start point. Each later move or cancel compares the vertical and
 * horizontal distance from it, and the parent's disallow-intercept flag is set to the result
 * before ScrollView makes its own intercept decision.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prisalin.agentapp2.LogUtils;

public class NoScrollScrollView extends ScrollView {


    /**
     * Start point of the current gesture; stays from the last ACTION_DOWN until the next one.
     */
    private float downX = 0f;
    private float downY = 0f;


    public NoScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private boolean isVerticalMove(MotionEvent event) {
        LogUtils.log("NoScrollConstraintLayout  called=" + event.getAction());
        // Unlike the move branch, a down event returns false here, so the parent may intercept
        // until some move is seen to be mostly vertical.
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            float moveX = event.getX();
            float moveY = event.getY();
            float x = moveX - downX;
            float y = moveY - downY;
            LogUtils.log("NoScrollConstraintLayout  true" + y);
            // For example, a drag of 10 px sideways and 30 px down returns true, which blocks the
            // parent. Equal distances return false.
            if (Math.abs(y) > Math.abs(x)) {
                return true;
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = isVerticalMove(ev);
        LogUtils.log("NoScrollConstraintLayout  result=" + result);

        if (result) { // 上下滑动时，不允许父容器拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        } else { // 其他情况允许父容器拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        }


        // ScrollView still decides whether this view itself starts scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
