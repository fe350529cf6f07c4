package com.prisalin.agentapp2.function.checkstock.callback;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;

/**
 * 查询盘库记录回调
 */
public interface OnQueryCheckStockRecordsListener {

    /**
     * 显示查询结果
     *
     * @param dataBean 接口返回数据
     */
    void showCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean);

    /**
     * 加载更多时，添加查询结果记录
     *
     * @param dataBean 接口返回数据
     */
    void addCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean);

    /**
     * 显示状态
     *
     * @param state 2--有数据 3--数据为空 4--接口返回失败或返回数据为null
     */
    void showState(int state);

    /**
     * 是否有更多
     *
     * @param hasMore 是否有更多
     */
    void showHasMore(boolean hasMore);
}
