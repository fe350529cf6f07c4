/*
 * Wraps one scrollable child inside a ViewPager2 and decides, on each intercepted touch, whether
 * its parent may take the gesture. A down blocks parent interception. Past the touch slop, a move
 * across the pager's axis releases the parent, and a move along it stays blocked while the child
 * can still scroll that way. Otherwise the parent is released and the decision passes to a host
 * wrapping the enclosing pager. It only changes the parent's permission and then defers to
 * FrameLayout.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {
    private final Context context;
    private int touchSlop = 0; // 判定事件为滑动事件的阈值
    private float downX = 0;
    private float downY = 0;
    private View child;
    private ViewPager2 viewPager;

    public NestedScrollableHost(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTouchSlop();
    }

    // 初始化触摸滑动阈值
    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    // 事件分发过程中处理滑动事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("SingleStatementInBlock")
    private void handleTouch(MotionEvent ev) {
        // With no ViewPager2 ancestor, or when the child cannot scroll either way along the
        // pager's axis, the parent's normal interception is left untouched.
        if (getViewPager2() == null) return;
        int orientation = viewPager.getOrientation();
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // These are absolute distances since the down, plus half a pixel. Equal distances
            // count as a horizontal move below, because the vertical test is strict.
            float scaleX = Math.abs(dx) + .5f;
            float scaleY = Math.abs(dy) + .5f;
            handleScroll(scaleX, scaleY, dx, dy);
        }
    }

    // 处理滑动事件
    private void handleScroll(float scaleX, float scaleY, float dx, float dy) {
        if (getViewPager2() == null) return;
        int orientation = viewPager.getOrientation();
        // ViewPager2 orientation 0 is horizontal and 1 is vertical.
        boolean isViewPagerHorizontal = orientation == 0;
        boolean isVerticalMove = scaleY > scaleX;
        if (!(scaleX > touchSlop || scaleY > touchSlop)) {
            // 滑动阈值未达到,不响应滑动事件
            return;
        }
        // 手势方向与ViewPager2滚动方向垂直时, 允许父容器拦截滑动事件
        if (isViewPagerHorizontal == isVerticalMove) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            // With dx = 40 the child must be able to scroll toward its start, since a rightward
            // drag reveals earlier content; if it can, the gesture stays with the child.
            if (canChildScroll(orientation, isViewPagerHorizontal ? dx : dy)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
                // The child is at its edge, so the parent may take the move, and an outer host
                // gets the same deltas to decide for its own pager.
                dispatchToParent(scaleX, scaleY, dx, dy);
            }
        }
    }

    // 在同方向嵌套滚动中判定该事件父层view可以响应滚动事件时,交由父view处理滑动事件
    // 如 NestScrollableHost -> ViewPager2 -> NestScrollableHost -> ScrollableView
    @SuppressWarnings("all")
    private void dispatchToParent(float scaleX, float scaleY, float dx, float dy) {
        // 寻找ViewPager2类
        ViewParent currentParent = getParent();
        // Climbs to the nearest ViewPager2; only a NestedScrollableHost directly around that pager
        // is asked.
        while (currentParent != null && !(currentParent instanceof ViewPager2)) {
            currentParent = currentParent.getParent();
        }
        if (currentParent != null && currentParent instanceof ViewPager2) {
            if (currentParent.getParent() != null) {
                ViewParent temp = currentParent.getParent();
                if (temp instanceof NestedScrollableHost) {
                    ((NestedScrollableHost) temp).handleScroll(scaleX, scaleY, dx, dy);
                }
            }
        }
    }

    /**
     * @param orientation ViewPager2的方向
     * @param direction   负数代表向左或者向上滚动，正数代表向右或者向下滚动
     * @return 是否可以滚动
     */
    private boolean canChildScroll(int orientation, float direction) {
        child = getChild();
        if (child == null) {
            return false;
        }
        // Flips the sign so it names the scroll direction rather than the finger's. A direction of
        // 30 gives -1, asking whether the child can reveal content to its left or above; a
        // direction of 0 gives 0.
        int sign = (int) -Math.signum(direction);
        switch (orientation) {
            case 0: // 水平方向
                return child.canScrollHorizontally(sign);
            case 1: // 竖直方向
                return child.canScrollVertically(sign);
            default:
                throw new IllegalArgumentException("父控件使用错误");
        }
    }

    /**
     * Only the first child is checked; with no children nothing can scroll and handleTouch does
     * nothing.
     */
    public View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public ViewPager2 getViewPager2() {
        // A found pager is cached for the life of the view; a miss is not, so the search runs
        // again on later touches.
        if (viewPager != null) return viewPager;
        // 寻找ViewPager2类
        ViewParent currentParent = getParent();
        while (currentParent != null && !(currentParent instanceof ViewPager2)) {
            currentParent = currentParent.getParent();
        }
        if (currentParent != null && currentParent instanceof ViewPager2) {
            viewPager = (ViewPager2) currentParent;
        } else {
            viewPager = null;
        }
        return viewPager;
    }
}
