package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list that never scrolls itself, for lists inside a scrolling page.
 */
public class NoVerticalScrollManager extends LinearLayoutManager {

    public NoVerticalScrollManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
