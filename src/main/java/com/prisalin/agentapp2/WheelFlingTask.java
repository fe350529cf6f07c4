/*
 * Runs one step of a wheel fling on each timer tick: it scrolls by the current velocity, slows it,
 * and stops once the speed is small enough to settle on an item.
 */
package com.prisalin.agentapp2;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮惯性滑动任务
 */
public final class WheelFlingTask extends TimerTask {

    private float currentVelocity;

    /**
     * 垂直方向初速度
     */
    private final float initialVelocity;

    /**
     * {@link com.contrarywind.view.WheelView}
     */
    private final WheelView wheelView;

    public WheelFlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet set the starting velocity.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at ±2000. For example, 3000 becomes 2000, which scrolls
            // 20 per tick and loses 20 each run.
            if (Math.abs(initialVelocity) > 2000F) {
                currentVelocity = initialVelocity > 0.0 ? 2000F : -2000F;
            } else {
                currentVelocity = initialVelocity;
            }
        }

        // At a speed of 20 or less, the task sends the settle message and scrolls no further.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.b();
            // 2000：平滑滚动到选中项
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        int i = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.j()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

            // Within a quarter item of an end, the bound becomes the position before this tick's
            // move, so the clamp holds the wheel there and sets the velocity to ±40.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = wheelView.getTotalScrollY() + i;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = wheelView.getTotalScrollY() + i;
            }

            if (wheelView.getTotalScrollY() <= top) {
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }

        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }

        // 1000：刷新滚轮视图
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
