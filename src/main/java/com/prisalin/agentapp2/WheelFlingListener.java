/*
 * Gesture listener that passes only the vertical fling velocity to its WheelView and reports every
 * fling as consumed, ignoring horizontal velocity.
 */
package com.prisalin.agentapp2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheel;

    public WheelFlingListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.wheel.r(velocityY);
        return true;
    }
}
