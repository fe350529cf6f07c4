/*
 * A RecyclerView that stops its parent from intercepting a drag once it has moved more vertically
 * than horizontally since the down. Otherwise, including on the down itself, the parent may
 * intercept. Scrolling and touch handling stay those of RecyclerView; the classification only
 * changes the parent's permission.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.LogUtils;

public class NoScrollRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private float downX = 0;
    private float downY = 0;

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isVerticalSwipe(MotionEvent e){
        LogUtils.log("NoScrollRecyclerView  called="+e.getAction());
        // Unlike a move, a down only records the start point and falls through to false.
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            downX = e.getX();
            downY = e.getY();
        }else if(e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_CANCEL){
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            LogUtils.log("NoScrollRecyclerView  true"+dy);
            // For dx = 8, dy = 20 the drag is vertical and the parent is blocked; for dx = 20, dy
            // = 8 the parent may intercept.
            if(Math.abs(dy) > Math.abs(dx)){
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        isVerticalSwipe(ev);
        if(layoutManager == null){
            // The cast requires a LinearLayoutManager, or none, when the first event arrives.
            layoutManager = (LinearLayoutManager) getLayoutManager();
        }
        boolean result = isVerticalSwipe(ev);
        LogUtils.log("NoScrollRecyclerView  result="+result);
        if(result){
            getParent().requestDisallowInterceptTouchEvent(true);
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.onInterceptTouchEvent(ev);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
