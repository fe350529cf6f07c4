// Stand-in for TwinklingRefreshLayout (not served): hears refresh and load-more pulls.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {}

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {}

    public void onFinishRefresh() {}

    public void onFinishLoadMore() {}
}
