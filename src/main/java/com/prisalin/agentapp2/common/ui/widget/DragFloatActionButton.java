/*
 * Lets the finger move the view inside its parent by changing its x and y. A touch that never
 * leaves the touch slop is passed to the image view as a normal click.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button that the finger can drag within its parent; a touch that does not move is a
 * click.
 */
public class DragFloatActionButton extends AppCompatImageView {

    private float downX;
    private float downY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The down event always goes on to super, so the press state and click handling
                // start as usual.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once a drag has begun, the slop test is skipped, so small later moves still
                // follow the finger.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    View parent = (View) getParent();
                    if (parent != null) {
                        setX(clamp(getX() + dx, parent.getWidth() - getWidth()));
                        setY(clamp(getY() + dy, parent.getHeight() - getHeight()));
                    }
                    // Resetting the start point makes dx and dy the move since the last event, not
                    // since the down.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag consumes the up, so super never turns it into a click; setPressed(false)
                // clears the press that super set on the down.
                if (dragging) {
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float max) {
        // Keeps the value within 0..max. A view wider than its parent gives a negative max, which
        // is taken as 0, so the view stays at 0. With a parent 1080 wide and a view 150 wide, x
        // stays within 0..930.
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }
}
