/*
 * Builds an ItemTouchHelper whose callback is a CustomItemTouchHelperCallback, which receives the
 * caller's move and swipe listener and the activity.
 */
package com.prisalin.agentapp2.function.main.callback;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 包装类，用于重写ItemTouchHelper.Callback
 */
public class CustomItemTouchHelper extends ItemTouchHelper {

    /**
     * @param listener ItemTouchHelper在UI上“移动和拖动项”后的回调通知。用于更新支持数据结构中项的位置。
     */
    public CustomItemTouchHelper(OnItemTouchCallbackListener listener, Activity activity) {
        super(new CustomItemTouchHelperCallback(listener, activity));
    }
}
