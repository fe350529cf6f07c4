/*
 * Reveals a footer in a list view and asks its listener for more rows when the user scrolls to the
 * bottom. The view registers itself as its own scroll listener. onScroll records whether the last
 * row is visible, and onScrollStateChanged starts a load when scrolling stops or flings at the
 * bottom. The owner must call resetFooter after each load before another can start.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.example.modulemarketcommon.R;

/**
 * 支持分页加载的ListView
 */
public class LoadMoreListView extends ListView implements OnScrollListener {

    private View footerView;

    private int footerHeight;

    /**
     * Set by onScroll when the last visible position is the final index of the total, which
     * includes the footer.
     */
    private boolean isBottomReached;

    /**
     * Prevents repeated onLoadMore calls; only resetFooter sets it back to false.
     */
    private boolean loading = false;

    private OnRefreshListener refreshListener;

    /**
     * Other code receives scroll callbacks through this listener. Calling setOnScrollListener from
     * outside would replace this view as the listener and stop load-more detection.
     */
    private OnSpinnedScrollListener spinnedScrollListener;

    public LoadMoreListView(Context pContext) {
        super(pContext);
        initFooter();
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initFooter();
        setOnScrollListener(this);
    }

    /**
     * measure(0, 0) passes unspecified specs, so the footer reports its natural height. A negative
     * top padding of that height then hides the footer while it stays attached to the list.
     */
    private void initFooter() {
        // 初始化脚布局
        footerView = View.inflate(getContext(), R.layout.footer_layout, null);

        // 测量脚布局
        footerView.measure(0, 0);

        // 获取脚布局高度
        footerHeight = footerView.getMeasuredHeight();

        // 隐藏脚布局
        footerView.setPadding(0, -footerHeight, 0, 0);

        // 把脚布局添加至ListView
        addFooterView(footerView);

    }

    public void resetFooter() {
        // 隐藏脚布局
        footerView.setPadding(0, -footerHeight, 0, 0);

        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {

        if (getLastVisiblePosition() == pTotalItemCount - 1) {
            isBottomReached = true;
        } else {
            isBottomReached = false;
        }

        if (spinnedScrollListener != null) {
            spinnedScrollListener.onSpinnedScroll(view, pFirstVisibleItem, pVisibleItemCount, pTotalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int pScrollState) {

        // A load starts on idle or fling, but only while the bottom is visible and no load is
        // running; touch scrolling alone does not start one.
        if ((pScrollState == OnScrollListener.SCROLL_STATE_IDLE || pScrollState == OnScrollListener.SCROLL_STATE_FLING) && isBottomReached) {
            if (!loading) {

                loading = true;

                // 显示脚布局
                footerView.setPadding(0, 0, 0, 0);

                // 应该继续加载更多的数据
                setSelection(getCount());

                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener pListener) {
        this.refreshListener = pListener;
    }

    public void setOnSpinnedScrollListener(OnSpinnedScrollListener pSpinnedScrollListener) {
        this.spinnedScrollListener = pSpinnedScrollListener;
    }

    /**
     * 定义加载更多刷新接口
     */
    public interface OnRefreshListener {

        /**
         * 当加载更多刷新时回调该方法
         */
        void onLoadMore();

    }

    /**
     * 定义滚动监听接口
     */
    public interface OnSpinnedScrollListener {

        /**
         * 当滚动时回调该方法
         */
        void onSpinnedScroll(AbsListView view, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount);

    }

}
