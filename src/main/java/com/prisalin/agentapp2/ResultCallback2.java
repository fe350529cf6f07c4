package com.prisalin.agentapp2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** Load-more listener of a refresh layout: a pull up at the end of the list calls onResult. */
public interface ResultCallback2 extends OnLoadMoreListener {

    void onResult(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        onResult(refreshLayout);
    }
}
