/*
 * View contract driven by the send-list presenter: showOrders replaces the list for page 1,
 * appendOrders adds later pages, showPageError reports a failed page after the first, and
 * hideLoading ends every load.
 */
package com.prisalin.agentapp2.send;

import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public interface SendListView2 extends MvpView {

    /**
     * 显示订单列表
     *
     * @param pageNum    页码
     * @param totalCount 总数量
     */
    void showOrders(List<SendOrderBean> orders, int pageNum, int totalCount);

    /**
     * 隐藏所有数据LoadingView显示状态
     */
    void hideLoading();

    /**
     * 展示分页错误
     */
    void showPageError();

    /**
     * 追加订单
     */
    void appendOrders(List<SendOrderBean> orders, int pageNum, int totalCount);
}
