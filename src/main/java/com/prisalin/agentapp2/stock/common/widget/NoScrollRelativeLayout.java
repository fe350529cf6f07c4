/*
 * Keeps an enclosing scroller or pager from taking over gestures that are mostly vertical. On each
 * intercept pass it records the down point, compares later positions against it, and sets the
 * parent's disallow-intercept flag to match. Its own intercept result is left to RelativeLayout.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.prisalin.agentapp2.LogUtils;

public class NoScrollRelativeLayout extends RelativeLayout {
    /**
     * Where the last ACTION_DOWN landed, in this view's coordinates. Every later MOVE or CANCEL is
     * measured from here.
     */
    private float downX = 0f;
    private float downY = 0f;


    public NoScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private boolean isVerticalMove(MotionEvent event) {
        LogUtils.log("NoScrollRelativeLayout  called=" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // A down event counts as vertical, so the parent is blocked from the start until a
            // move shows otherwise.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            float moveX = event.getX();
            float moveY = event.getY();
            float x = moveX - downX;
            float y = moveY - downY;
            LogUtils.log("NoScrollRelativeLayout  true");
            // Vertical wins only by a strict majority. For example, 3 px right and 5 px down gives
            // 5 > 3 and returns true, while a 4 by 4 diagonal returns false and frees the parent
            // again.
            if (Math.abs(y) > Math.abs(x)) {
                LogUtils.log("NoScrollRelativeLayout  true");
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isVerticalMove(ev)) { // 按下或上下滑动时，不允许父容器拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        } else { // 其他情况允许父容器拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        }


        // Only the parent's flag changes here; whether this layout intercepts is still
        // RelativeLayout's decision.
        return super.onInterceptTouchEvent(ev);
    }

}
