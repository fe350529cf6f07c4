/*
 * Adapts the base wheel to the app's listener types: each app changing listener is wrapped so it
 * receives this wheel. The scrolling listeners are driven from two places: the first move of a
 * touch reports a start, and the base wheel's stop callback reports an end. scrollStarted links
 * the two, so each scroll reports one start and one end.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisalin.agentapp2.OnWheelChangedListener;
import com.prisalin.agentapp2.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker wheel of the area dialogs: the base wheel, with listeners that get this wheel, a
 * scrolling start and end, and the number of rows shown.
 */
public class WheelView extends com.prisalin.modulemarketbase.widget.wheelview.WheelView {

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * True from the first move until the wheel reports that it stopped.
     */
    private boolean scrollStarted;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This internal listener serves only the scroll-end side and ignores each change.
        super.addChangingListener(new com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener() {
            @Override
            public void onChanged(com.prisalin.modulemarketbase.widget.wheelview.WheelView wheel, int oldValue, int newValue) {
            }

            @Override
            public void onStopChanged(com.prisalin.modulemarketbase.widget.wheelview.WheelView wheel, int currentItem) {
                scrollStarted = false;
                // The list is copied so that a listener adding another during the callback does
                // not disturb the loop.
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        super.addChangingListener(new com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener() {
            @Override
            public void onChanged(com.prisalin.modulemarketbase.widget.wheelview.WheelView wheel, int oldValue, int newValue) {
                // Passes this wheel rather than the base wheel argument, as the app's listener
                // type needs.
                listener.onChanged(WheelView.this, oldValue, newValue);
            }

            @Override
            public void onStopChanged(com.prisalin.modulemarketbase.widget.wheelview.WheelView wheel, int currentItem) {
            }
        });
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Rows shown at once, the current one in the middle. */
    public void setVisibleItems(int count) {
        // The rows split evenly above and below the current one: 5 gives 2, 4 gives 1, and 1 or
        // less gives 0.
        setDefShadowCount(Math.max(0, (count - 1) / 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Reports a start only once per scroll, however many moves follow, until onStopChanged
        // clears the flag.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !scrollStarted) {
            scrollStarted = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        return handled;
    }
}
