package com.prisalin.agentapp2.function.ex_warehouse.callback;

/**
 * describe:加载失败，重新加载回调
 */
public interface OnReLoadListener {

    /**
     * 重新加载
     */
    void onReload();
}
