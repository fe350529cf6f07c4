package com.prisalin.agentapp2;

import android.view.MotionEvent;

/**
 * Touch callbacks for a Block. When dispatchTouchEvent returns true, onTouchMove and onTouchUp are
 * not called for that event.
 */
public interface GestureListener {

    /**
     * 手指有一个"按下"的动作。
     * 这个事件总是于 MotionEvent.ACTION_DOWN.一起发生
     *
     * @param e "按下"屏幕的事件。
     */
    void onDown(MotionEvent e);

    /**
     * 用户敲击屏幕事件，可能是在用户（可能）与双击事件或一个距离滚动手势的第一部分事件
     *
     * @param e 敲击事件.
     * @return 如果当前这个手势无法识别，那么返回False，这不会影响下一个手势识别。
     */
    boolean onSingleTap(MotionEvent e);

    /**
     * 监听在Block中所有的Touch事件分发，当这个事件被处理时会返回True，
     * 因而Move/Up/Cancel将被调用OnTouchMove/Up/Cancel忽略。 detector，
     * 例如： 按住block滚动时返回True否则返回False。
     *
     * @param e touch事件
     * @return 如果处理了事件则为True，否则为false
     */
    boolean dispatchTouchEvent(MotionEvent e);

    /**
     * 通知Block手指已经抬起（包括Cancel情况）。
     * 当"dispatchTouchEvent"返回true时则不会走这个方法
     *
     * @param e        - 触摸事件.
     * @param canceled 如果这是一个"被取消"ACTION_CANCEL事件，则为True。
     */
    void onTouchUp(MotionEvent e, boolean canceled);

    /**
     * 通知Block手指正在移动。当"dispatchTouchEvent"返回True时，则不会走这个方法
     *
     * @param e - 触摸事件.
     * @return 这个返回值如果返回false,则后续的同一序列
     * （ACTION_DOWN, ACTION_MOVE, ACTION_MOVE,
     * ACTION_MOVE...）的touch事件不会再分发过来
     * 如果当前返回true,则后续会分发过来.
     */
    boolean onTouchMove(MotionEvent e);

    /**
     * e1 is the event that started the gesture and e2 the one that ended it. velocityX and
     * velocityY give the fling speed along each axis.
     */
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                 float velocityY);


    /**
     * 在触摸事件确定拖拽滚动后调用此事件
     *
     * @param e1        The first down motion event that started the scrolling.
     * @param e2        The move motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     * @param distanceY The distance along the Y axis that has been scrolled since the last
     *                  call to onScroll. This is NOT the distance between {@code e1}
     *                  and {@code e2}.
     */
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                  float distanceY, float x, float y);
}
