/*
 * Hosts a scrollable child and decides, gesture by gesture, whether its parent may intercept the
 * touches. On a down it records the raw touch point. Once a move passes the system touch slop on
 * either axis, it locks the gesture as vertical or horizontal: it keeps the parent out of vertical
 * gestures and lets it take horizontal ones. Each later move repeats that request for the locked
 * direction. Up and cancel, seen in dispatchTouchEvent, release the parent and clear the lock.
 */
package com.prisalin.agentapp2.kotlin.widget.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class NestScrollableChildHost extends FrameLayout {
    /**
     * Raw screen coordinates of the last down; moves are measured from this point because it is
     * not updated while moving.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * 0 undecided, 1 horizontal, 2 vertical; reset on down, up and cancel.
     */
    private int scrollDirection;
    /**
     * Distance in pixels, scaled for the screen density by ViewConfiguration.
     */
    private int touchSlop;

    private static void getDirection$annotations() {
    }

    public NestScrollableChildHost(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public NestScrollableChildHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public NestScrollableChildHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        initTouchSlop();
    }

    private final void updateScrollDirection(MotionEvent event) {
        // Action codes: 0 is down, 1 up, 2 move.
        switch (event.getAction()) {
            case 0:
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                this.scrollDirection = 0;
                return;
            case 1:
            default:
                return;
            case 2:
                float deltaX = event.getRawX() - this.lastRawX;
                float deltaY = event.getRawY() - this.lastRawY;
                switch (this.scrollDirection) {
                    case 0:
                        // Below the slop on both axes the direction stays undecided.
                        if (Math.abs(deltaX) < this.touchSlop && Math.abs(deltaY) < this.touchSlop) {
                            break;
                        } else if (Math.abs(deltaY) >= Math.abs(deltaX)) {
                            this.scrollDirection = 2;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                                break;
                            }
                        } else {
                            this.scrollDirection = 1;
                            ViewParent parent2 = getParent();
                            if (parent2 != null) {
                                parent2.requestDisallowInterceptTouchEvent(false);
                                break;
                            }
                        }
                        break;
                    case 1:
                        ViewParent horizontalParent = getParent();
                        if (horizontalParent != null) {
                            horizontalParent.requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                        break;
                    case 2:
                        ViewParent verticalParent = getParent();
                        if (verticalParent != null) {
                            verticalParent.requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                        break;
                }
                return;
        }
    }

    private final void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        this.touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Up (1) and cancel (3) end the gesture: the parent may intercept again and the next down
        // starts undecided.
        switch (ev.getAction()) {
            case 1:
            case 3:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                this.scrollDirection = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Tracks direction only; the interception result is left to FrameLayout.
        updateScrollDirection(e);
        return super.onInterceptTouchEvent(e);
    }
}
