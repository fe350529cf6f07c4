/*
 * Drives drag reordering for a RecyclerView through ItemTouchHelper. The helper asks
 * getMovementFlags which directions a held item may move in, then calls onMove for each position
 * swap. That call goes to the listener, which moves the item in its data. A drag starts on long
 * press, and swiping is turned off. When the helper reports that a drag has begun, the device
 * gives a short vibration.
 */
package com.prisalin.agentapp2.function.main.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of menu items (any direction in a grid, up and down in a list); no swipe.
 * The listener moves the item in its data; a short buzz marks the start of a drag.
 */
public class CustomItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * May be null. Then every move is refused, and swipe events are dropped.
     */
    private final OnItemTouchCallbackListener listener;
    /**
     * Used only to get the vibrator service. A null activity means no vibration.
     */
    private final Activity activity;

    public CustomItemTouchHelperCallback(OnItemTouchCallbackListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid allows moves in all four directions. Any other layout manager, or none, allows
        // only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so no swipe direction is allowed.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's return value tells ItemTouchHelper whether the swap took place; false
        // keeps the item where it was.
        return listener != null && listener.onMove(recyclerView, viewHolder, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder, direction);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The super call runs first so ItemTouchHelper's default selection handling still happens
        // before the vibration.
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag buzzes. A null viewHolder with ACTION_STATE_IDLE, sent when the
        // item is released, does not.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && activity != null) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(50);
            }
        }
    }
}
