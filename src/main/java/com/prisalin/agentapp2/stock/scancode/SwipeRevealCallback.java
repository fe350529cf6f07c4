package com.prisalin.agentapp2.stock.scancode;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left slides its content aside and reveals the row's view with the given id
 * (its action buttons), which sits at the row's right edge. Let go past half way, the row stays
 * open until another row opens or closeRevealedImmediately is called; rows never swipe away.
 */
public class SwipeRevealCallback extends ItemTouchHelper.Callback {

    private final int revealId;
    private View revealed;
    private float lastOffset;

    public SwipeRevealCallback(int revealId) {
        this.revealId = revealId;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, viewHolder.itemView.findViewById(revealId) != null ? ItemTouchHelper.LEFT : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        View panel = item.findViewById(revealId);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || panel == null) {
            return;
        }
        int width = panel.getWidth();
        if (isCurrentlyActive) {
            if (revealed != null && revealed != item) {
                closeRevealedImmediately();
            }
            float start = item == revealed ? -width : 0;
            lastOffset = Math.max(-width, Math.min(0, start + dX));
            slide(item, lastOffset);
        } else if (lastOffset < -width / 2f) {
            slide(item, -width);
            revealed = item;
        } else {
            slide(item, Math.max(-width, Math.min(0, dX)));
            if (revealed == item) {
                revealed = null;
            }
        }
    }

    private void slide(View item, float offset) {
        if (!(item instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != revealId) {
                child.setTranslationX(offset);
            }
        }
    }

    /** Closes the open row at once, without animation. */
    public void closeRevealedImmediately() {
        if (revealed != null) {
            slide(revealed, 0);
            revealed = null;
        }
        lastOffset = 0;
    }

    /** Closes the open row and lets go of it. */
    public void release() {
        closeRevealedImmediately();
    }
}
