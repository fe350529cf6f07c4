/*
 * Button that the user drags around the screen, kept within the screen bounds, and that still
 * reports taps. onMeasure caches the screen size, each move shifts the view by the finger's
 * movement since the previous event, and on release the listener from setMoveOnClickListener runs
 * only when the finger ended within 4 pixels of where it went down. onTouchEvent always returns
 * true, so every gesture stays with this view.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.prisalin.agentapp2.DisplayUtil;

/**
 * FloatButton 描述 可拖动的悬浮按钮
 */
public class FloatButton extends AppCompatButton {

    private Context context;
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Refreshed on every measure and used as the clamp bounds while dragging.
     */
    private int screenWidth, screenHeight;
    /**
     * Invoked only from onTouchEvent on a tap that stays put, not on a drag.
     */
    private OnClickListener clickListener;
    private int downX, downY;
    private long downTime = 0;
    private long upTime = 0;
    private boolean pressed = false;

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * onMeasure ：
     *
     * @param widthMeasureSpec  int ： view的水平方向约束
     * @param heightMeasureSpec int ： view的垂直方向约束
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);

    }

    /**
     * onTouchEvent ：
     *
     * @param event ： 屏幕触摸事件
     * @return boolean ： 是否消费了该事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, but its result is ignored because this method
        // always consumes the event.
        super.onTouchEvent(event);
        int raw_x = 0;
        int raw_y = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** 初始化滑动坐标 */
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                /** x,y为手指滑动的向量 */
                int x = (int) event.getRawX() - lastX;
                int y = (int) event.getRawY() - lastY;
                /** 按钮左上右下的坐标 */
                int left = this.getLeft() + x;
                int top = this.getTop() + y;
                int right = this.getRight() + x;
                int bottom = this.getBottom() + y;

                /** 处理向量 */
                if (left < 0) { //左边界
                    left = 0;
                    right = 0 + this.getWidth();
                }
                if (top < 0) { //上边界
                    top = 0;
                    bottom = 0 + this.getHeight();
                }
                if (right > screenWidth) { //右边界
                    right = screenWidth;
                    left = screenWidth - this.getWidth();
                }
                if (bottom > screenHeight) { //下边界
                    bottom = screenHeight;
                    top = screenHeight - this.getHeight();
                }
                this.layout(left, top, right, bottom);
                // Updated only after the move, so the next delta is measured from this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                // 处理点击事件
                raw_x = (int) (event.getRawX() - downX);
                raw_y = (int) (event.getRawY() - downY);
                // Example: down at (100,200) and up at (103,198) gives 3 and -2, a tap; up at
                // (110,200) gives 10, a drag with no click.
                if (raw_x > 4 || raw_x < -4 || raw_y > 4 || raw_y < -4) {
                    // 不是有效的点击事件
                    return true;
                }
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }
        return true;
    }


    /**
     * 描述：设置点击事件监听
     *
     */
    public void setMoveOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }


}
