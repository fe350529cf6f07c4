package com.prisalin.ydx5webview.jsbridge;

import android.content.Context;
import android.view.View;

/**
 * WebView 加载进度条 需要实现
 */
public interface WebLoadingView {
	 
    /**
     * 创建一个 View
     */
    View createView(Context context);
 
    /**
     * 返回加载进度条 View
     */
    View getView();
 
    /**
     * 设置当前 H5 加载进度
     */
    void setProgress(int progress);
 
    /**
     * 设置 H5 是否处于加载中
     */
    void setLoading(boolean loading);
     
}
