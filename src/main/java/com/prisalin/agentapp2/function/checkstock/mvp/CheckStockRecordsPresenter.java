/*
 * Relays requests from the check-stock records view to the model and passes the model's results
 * back to the view. Each public method calls the model only when both the model and the view are
 * present. Each callback checks getView again before forwarding, so a view that is detached while
 * a request is pending gets no call. Callbacks forward their arguments unchanged, one to one, onto
 * the matching CheckStockRecordsView methods.
 */
package com.prisalin.agentapp2.function.checkstock.mvp;

import com.prisalin.agentapp2.function.checkstock.callback.OnOneExWareHouseListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnOneSendAllMsgListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnQueryCheckStockRecordsListener;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneExwarehouseRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * The model field and getView come from BasePresenter.
 */
public class CheckStockRecordsPresenter extends BasePresenter<CheckStockRecordsModel, CheckStockRecordsView> {

    /**
     * The presenter declares no fields of its own, so there is nothing to release here.
     */
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 一件出库
     */
    public void OneExWareHouse(List<SignScanReq.Request.ItemsBean> itemsBeans) {
        // If the model or the view is missing, no request is sent and no callback runs.
        if (model != null && getView() != null) {
            model.OneExWareHouse(itemsBeans, new OnOneExWareHouseListener() {
                @Override
                public void onOneExWareHouseSuccess(int sendCount,CheckStockOneExwarehouseRes.Response.DataBean dataBean) {
                    // The view is checked again here because the response arrives after the
                    // request was made.
                    if (getView() != null) {
                        getView().onOneExWareHouseSuccess(sendCount,dataBean);
                    }
                }

                @Override
                public void onOneExWareHouseFail() {
                    if (getView() != null) {
                        getView().onOneExWareHouseFail();
                    }
                }
            });
        }
    }

    /**
     * 一键通知
     */
    public void OneSendAllMsg(List<SendMsgReq.SendMsgRequest.ItemsBean> itemsBeans) {
        // The same presence check as for outbound; with no model or view, nothing is sent.
        if (model != null && getView() != null) {
            model.OneSendAllMsg(itemsBeans, new OnOneSendAllMsgListener() {
                @Override
                public void onOneSendAllMsgSuccess(int sendCount) {
                    if (getView() != null) {
                        getView().onOneSendAllMsgSuccess(sendCount);
                    }
                }

                @Override
                public void onOneSendAllMsgFail() {
                    if (getView() != null) {
                        getView().onOneSendAllMsgFail();
                    }
                }

                @Override
                public void onSMSBalanceHasNotEnough(int code) {
                    // The server code is forwarded as is; in the model this is -5 or -14.
                    if (getView() != null) {
                        getView().onSMSBalanceHasNotEnough(code);
                    }
                }
            });
        }
    }

    /**
     * 查询盘库记录
     */
    public void QueryCheckStockRecords(int pageIndex, int limit, List<String> shelfNoList, List<String> orderStatus, String searchText) {
        // The paging and filter arguments pass straight through; the model uses pageIndex to
        // choose between replacing and appending the list.
        if (model != null && getView() != null) {
            model.QueryCheckStockRecordsList(pageIndex, limit, shelfNoList, orderStatus, searchText, new OnQueryCheckStockRecordsListener() {
                @Override
                public void showCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean) {
                    if (getView() != null) {
                        getView().showCheckStockRecordsList(dataBean);
                    }
                }

                @Override
                public void addCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean) {
                    if (getView() != null) {
                        getView().addCheckStockRecordsList(dataBean);
                    }
                }

                @Override
                public void showState(int state) {
                    if (getView() != null) {
                        getView().showState(state);
                    }
                }

                // Forwards the has-more flag to the view under the same view check.
                @Override
                public void showHasMore(boolean hasMore) {
                    if (getView() != null) {
                        getView().showHasMore(hasMore);
                    }
                }
            });
        }
    }
}
