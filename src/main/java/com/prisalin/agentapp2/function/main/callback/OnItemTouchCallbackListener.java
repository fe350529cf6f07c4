/*
 * Declares two item touch notifications: onMove when one RecyclerView holder is dragged onto
 * another, and onSwiped with the swipe direction.
 */
package com.prisalin.agentapp2.function.main.callback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 状态改变的时候监听的接口
 */
public interface OnItemTouchCallbackListener {
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

}
