package com.prisalin.agentapp2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh listener under the app's name: a refresh layout calls onRefresh, which hands
 * the layout to onResult.
 */
public interface ResultListener extends OnRefreshListener {
    void onResult(RefreshLayout layout);

    @Override
    default void onRefresh(RefreshLayout layout) {
        onResult(layout);
    }
}
