package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.modulemarketbase.utils.LogUtils;

public class NestedOutViewPagerScrollableHost extends FrameLayout {

    private View child;

    private int touchSlop = 0;

    private float initialX = 0;

    private float initialY = 0;

    private int currentPosition; //当前标签的位置

    private ViewPager2 viewPager2; //页

    private final Context mContext;

    public NestedOutViewPagerScrollableHost(Context context) {
        this(context, null);
    }

    public NestedOutViewPagerScrollableHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedOutViewPagerScrollableHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    public View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 拦截触屏事件
     */
    private boolean handleInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;
            LogUtils.e("handleInterceptTouchEvent  dx=" + dx + "  currentPosition=" + currentPosition + "  dy=" + dy
                    + "  touchSlop=" + touchSlop);
            if (currentPosition == 0) {
                return false;
            } else {
                if (viewPager2 == null) {
                    viewPager2 = (ViewPager2) getChild();
                }
            }
            if (viewPager2 == null) return false;
            if (currentPosition == 1 && dx > 0) {
                viewPager2.isFakeDragging();
            }
            if (currentPosition == -1 && dx > touchSlop) {
                if (!viewPager2.isFakeDragging()) {
                    viewPager2.setUserInputEnabled(true);
                }
            } else if (currentPosition == 1 && dx < 0) {
                if (Math.abs(dx) > touchSlop && !viewPager2.isFakeDragging()) {
                    viewPager2.setUserInputEnabled(true);
                }
            }
        }
        return false;
    }

    /**
     * 设置当前页标签要素
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        if (viewPager2 == null) {
            viewPager2 = (ViewPager2) getChild();
        }
    }

}
