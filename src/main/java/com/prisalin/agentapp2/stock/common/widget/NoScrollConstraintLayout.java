/*
 * Keeps mainly vertical drags for itself. Each intercepted and touched event is classified: a
 * down, or a move or cancel with more vertical than horizontal travel, blocks parent interception,
 * and anything else lets the parent intercept. Every call also writes to the log.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.LogUtils;

public class NoScrollConstraintLayout extends ConstraintLayout {

    private float downX = 0;
    private float downY = 0;

    public NoScrollConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isVerticalSwipe(MotionEvent e){
        LogUtils.log("NoScrollConstraintLayout  called="+e.getAction());
        // Returning true on a down makes onTouchEvent consume it, so this layout keeps receiving
        // the rest of the gesture.
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            downX = e.getX();
            downY = e.getY();
            return true;
        }else if(e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_CANCEL){
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            LogUtils.log("NoScrollConstraintLayout  true"+dy);
            // Travel is measured from the down: dx = 10, dy = 30 is vertical, but dx = 30, dy = 30
            // is not, since the test is strict.
            if(Math.abs(dy) > Math.abs(dx)){
                return true;
            }
            return false;
        }
        // An up or any other action returns false, which releases the parent at the end of the
        // gesture.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = isVerticalSwipe(ev);
        LogUtils.log("NoScrollConstraintLayout  result="+result);
        if(result){
            getParent().requestDisallowInterceptTouchEvent(true);
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("all")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isVerticalSwipe = isVerticalSwipe(event);
        if(isVerticalSwipe){
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }
}
