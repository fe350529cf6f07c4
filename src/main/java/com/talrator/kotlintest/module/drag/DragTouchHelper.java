/*
 * Turns touches on one view into tap, long-press and drag states for a drag-and-drop item, and
 * ties that view to a slot in a DragAdapter. The constructor tags the view with this helper and
 * installs a touch listener. The listener records each press and flags dragging once the finger
 * moves 20 px on either axis. After the long-press timeout it starts a capture attempt, which is
 * mirrored to a DragGroupLayout parent, and on a quick tap it fires the adapter's action. A
 * separate rect, set by callers, is used to measure overlap with other rectangles, and subclasses
 * react to long presses through onLongPress.
 */
package com.talrator.kotlintest.module.drag;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * desc：事件处理
 */

public abstract class DragTouchHelper {

    /**
     * Minimum gap in milliseconds between two tap callbacks; taps inside this window are dropped
     * by tryInvokeCallback.
     */
    private final long callbackInterval = 1500;//点击间隔时长
    /**
     * Supplied through setRect and used for the overlap tests; unlike getBounds, it does not
     * follow the view's layout.
     */
    private Rect rect;
    private View view;
    private Object data;

    private boolean isDragging;//在拖拽中
    private boolean isTryCapture;//尝试捕捉
    private float downX;
    private float downY;
    //点击不能滑动距离
    private final int slop = 20;
    private long pressTime;
    private long lastCallbackTime;//上次回调时长
    private DragAdapter<?> adapter;

    private int position;

    public Rect getRect() {
        return rect;
    }

    public View getView() {
        return view;
    }

    /**
     * Throttles the adapter action: if a tap at 1000 ms fires, a tap at 2000 ms is dropped (gap
     * 1000 < 1500) and one at 2600 ms fires. Returns true when nothing was invoked, either from
     * the throttle or because the adapter has no action. lastCallbackTime starts at 0, so the
     * first tap passes; the adapter must be set before any tap arrives.
     */
    private boolean tryInvokeCallback() {
        if (System.currentTimeMillis() - lastCallbackTime < callbackInterval) {
            return true;
        }
        if (adapter.getOnAction() != null) {
            adapter.getOnAction().invoke(position, data);
            // Stamped only after a real invoke, so dropped taps do not push the window further
            // out.
            lastCallbackTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRect(int lift, int top, int right, int bottom) {
        this.rect.set(lift, top, right, bottom);
    }

    public Rect getBounds() {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public DragAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Keeps the local flag and the parent's capture flag in step; nothing is forwarded when the
     * parent is not a DragGroupLayout.
     */
    private void setTryCapture(boolean tryCapture) {
        isTryCapture = tryCapture;
        ViewParent parent = view.getParent();
        if (parent instanceof DragGroupLayout) {
            ((DragGroupLayout) parent).setTryViewCapture$app_YundaexRelease(isTryCapture);
        }
    }


    public boolean isTryCapture() {
        return isTryCapture;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public DragTouchHelper(View view) {
        this.view = view;
        // The tag lets code that holds only the view get back to this helper.
        view.setTag(this);
        bindTouchListener();
        rect = new Rect();
    }

    /**
     * Hook for subclasses, called at most once per press, on a MOVE after the long-press timeout
     * while not dragging.
     */
    protected void onLongPress(View view) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener() {
        DragTouchHelper touchHelper = this;
        // Always returns true, so the view keeps receiving MOVE, UP and CANCEL for the whole
        // gesture.
        view.setOnTouchListener((view, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setDragging(false);
                            setTryCapture(false);
                            pressTime = System.currentTimeMillis();
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Recomputed on every MOVE, so a finger that wanders back within 20 px
                            // of the press point clears the dragging flag again.
                            setDragging(Math.abs(event.getX() - downX) >= slop || Math.abs(event.getY() - downY) >= slop);
                            // The long-press check only runs when a MOVE event arrives;
                            // isTryCapture stops it from firing twice in one press.
                            if (!isDragging && !isTryCapture && System.currentTimeMillis() - pressTime > ViewConfiguration.getLongPressTimeout()) {
                                setTryCapture(true);
                                onLongPress(getView());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The reset is posted, so it runs after this event is handled and the
                            // tap check below still sees this press's dragging flag.
                            getView().post(() -> resetOnUp(touchHelper));
                            // A tap is a release without dragging, within the tap timeout of the
                            // press.
                            if (!isDragging && System.currentTimeMillis() - pressTime < ViewConfiguration.getTapTimeout()) {
                                tryInvokeCallback();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            getView().post(() -> resetOnCancel(touchHelper));
                            break;
                    }
                    return true;
                }
        );
    }

    private static final void  resetOnUp(DragTouchHelper touchHelper) {
        touchHelper.setTryCapture(false);
        touchHelper.setDragging(false);
    }

    private static final void resetOnCancel(DragTouchHelper touchHelper) {
        touchHelper.setTryCapture(false);
        touchHelper.setDragging(false);
    }

    /**
     * Intersects a copy because Rect.intersect overwrites its receiver; (0,0,100,100) against
     * (50,50,150,150) gives 50 by 50, area 2500, and disjoint rects give 0.
     */
    public final int getOverlapArea(Rect rect) {
        Rect intersection = new Rect(this.rect);
        return intersection.intersect(rect) ? intersection.width() * intersection.height() : 0;
    }

    public final boolean intersectsRect(Rect rect) {
        return Rect.intersects(this.rect, rect);
    }

    /**
     * Data must already be set and position must be inside the adapter's list. The element there
     * must have exactly the same class as the current data, or IllegalArgumentException is thrown
     * before rebindHolder runs. Adapter and position are assigned first, so they stay updated even
     * when the check throws.
     */
    public final void bindData(DragAdapter<?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        if (data.getClass() != adapter.getDataList().get(position).getClass()) {
            throw new IllegalArgumentException("两个adapter的对象类型不一样");
        }
        adapter.rebindHolder(this, position);
    }

    public final void setDragging(boolean isDragging) {
        this.isDragging = isDragging;
    }

    public final void setAdapter(DragAdapter<?> adapter) {
        this.adapter = adapter;
    }
}
