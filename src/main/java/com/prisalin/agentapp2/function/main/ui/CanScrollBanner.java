/*
 * A banner that disables swiping on the nearest enclosing ViewPager2 while a finger is on it, so
 * horizontal drags move the banner rather than the outer pager. The ancestor is looked up on the
 * first touch and cached. touching becomes true on down or move and false on up or cancel. On
 * every event the outer pager's user input is set to the opposite of touching before the banner
 * handles the event.
 */
package com.prisalin.agentapp2.function.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;

public class CanScrollBanner extends Banner {

    private ViewPager2 viewPager;  //外层ViewPager2
    private boolean touching; //是否正在触摸

    public CanScrollBanner(Context context) {
        this(context, null);
    }

    public CanScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager == null) {
            // Walks up the parent chain. The loop stops at the first ViewPager2 ancestor or at the
            // root. At the root the null parent leaves viewPager null, so the search runs again on
            // the next event.
            ViewParent view = this;
            while (true) {
                ViewParent viewParent = view.getParent();
                if (viewParent == null || viewParent instanceof ViewPager2) {
                    viewPager = (ViewPager2) viewParent;
                    break;
                } else {
                    view = viewParent;
                }
            }
        }
        // Actions not listed here leave touching unchanged, so the outer pager keeps its last
        // enabled state.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        // 触摸期间禁止外层ViewPager2滑动
        if (viewPager != null) {
            viewPager.setUserInputEnabled(!touching);
        }
        return super.dispatchTouchEvent(ev);
    }
}
