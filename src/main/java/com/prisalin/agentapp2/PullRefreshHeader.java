/*
 * Contract for a pull-to-refresh header: it supplies its view and spinner style and takes theme
 * colors. It is initialized with an AnimatorBuilder and heights, and is notified as the drag
 * moves, is released, starts refreshing and finishes.
 */
package com.prisalin.agentapp2;

import android.view.View;

/**
 * 下拉刷新Header
 */
public interface PullRefreshHeader extends RefreshComponent {
    /**
     * 获取视图
     */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * 主题色
     */
    void setPrimaryColors(int... primaryColors);

    /**
     * 初始化
     */
    void onInitialize(AnimatorBuilder kernel, int height, int extendHeight);

    void onMoving(float percent, int offset, int height);

    void onReleased(boolean isDragging, float percent, int offset, int height, int offsetMax);

    void onStartRefreshing(RefreshLayout refreshLayout, int height, int offsetMax);

    void onReleaseAnimation(RefreshLayout refreshLayout, int height, int offsetMax);

    /**
     * 结束刷新
     */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();
}
