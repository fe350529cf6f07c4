// Stand-in for XRecyclerView (RmondJone's copy inside LockTableView, not served): a RecyclerView
// that asks its LoadingListener for more rows when it is scrolled to its last row.
package com.rmondjone.xrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;
    private int refreshProgressStyle;

    public XRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                if (dy > 0 && getAdapter() != null
                        && manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** Asks for the next rows unless load-more is off, already running or the last page came. */
    public void loadMore() {
        if (loadingListener != null && loadingMoreEnabled && !loadingData && !noMore) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    /** Reloads from the start when pull-to-refresh is on. */
    public void refresh() {
        if (loadingListener != null && pullRefreshEnabled) {
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setNoMore(boolean noMore) {
        this.loadingData = false;
        this.noMore = noMore;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    public void refreshComplete() {
        loadingData = false;
    }
}
