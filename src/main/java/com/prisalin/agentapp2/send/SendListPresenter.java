/*
 * Loads pages of send orders for one collect state and pushes them to a SendListView2 that is held
 * through a weak reference, so an in-flight request does not keep the view alive. loadOrders sends
 * the filtered query through SendApi. On success, page 1 replaces the list and later pages are
 * appended. On failure, a paging error is shown only past page 1. Both paths hide the loading
 * view. Callbacks check the view first, so results that arrive after onDestroy, or after the view
 * has been collected, are dropped.
 */
package com.prisalin.agentapp2.send;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.bean.SendOrderListBean;
import com.prisalin.agentapp2.send.bean.request.SendListRequestBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;

public class SendListPresenter implements Destroyable {
    //视图引用
    private WeakReference<SendListView2> viewRef;

    //收寄状态
    private String collectState = "";

    /**
     * 加载订单列表
     *
     * @param pageNum 页码
     */
    public void loadOrders(final int pageNum,StockFilter2 mStockFilter) {
        // pageNum is captured by the callback, so each response is handled for the page that
        // requested it.
        ResponseCallback2<SendListRequestBean, ResponseSimpleBean<SendOrderListBean>> callback = new ResponseCallback2<SendListRequestBean, ResponseSimpleBean<SendOrderListBean>>() {
            @Override
            public void onTrueMsg(SendListRequestBean request, ResponseSimpleBean<SendOrderListBean> response) {
                SendListView2 view = getView();
                if (view == null) {
                    return;
                }
                handleListResult(pageNum, response);
            }

            @Override
            public void onFalseMsg(SendListRequestBean msg, ResponseSimpleBean<SendOrderListBean> simpleResponse) {
                super.onFalseMsg(msg, simpleResponse);
                handleListError(pageNum);
            }

            @Override
            public void onErrorMsg(SendListRequestBean msg) {
                super.onErrorMsg(msg);
                handleListError(pageNum);
            }
        };
        SendApi.queryCollectListByFilter(callback, collectState, pageNum, mStockFilter);
    }

    /**
     * 成功取数据
     */
    private void handleListResult(int pageNum, ResponseSimpleBean<SendOrderListBean> response) {
        // A missing body or data leaves the list untouched, but loading is still hidden below.
        if (response.getBody() != null && response.getBody().data != null) {
            SendOrderListBean resultBean = response.getBody().data;
            // Page 1 replaces the shown list and any other page appends, so loading more with page
            // 3 calls appendOrders.
            if (pageNum == 1) {
                getView().showOrders(resultBean.list, pageNum, resultBean.total);
            } else {
                getView().appendOrders(resultBean.list, pageNum, resultBean.total);
            }
        }
        getView().hideLoading();
    }

    /**
     * 加载失败
     */
    private void handleListError(int pageNum) {
        // Same guard as the success path, since the error can arrive after the view has gone.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        //非第一页时展示分页错误
        if (pageNum > 1) {
            getView().showPageError();
        }
        getView().hideLoading();
    }

    /**
     * 获取视图
     */
    public SendListView2 getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public SendListPresenter setCollectState(int collectState) {
        // Stored as text, so 2 becomes "2"; until this is called the collect state sent is "".
        this.collectState = "" + collectState;
        return this;
    }

    /**
     * 绑定视图
     */
    public SendListPresenter attachView(SendListView2 view) {
        // The previous reference is cleared before it is replaced, so only the newest view
        // receives results.
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = new WeakReference<>(view);
        return this;
    }

    @Override
    public void onDestroy() {
        if (viewRef != null) {
            viewRef.clear();
        }
        // With viewRef null, getView returns null and both callback paths return early.
        viewRef = null;
    }
}
