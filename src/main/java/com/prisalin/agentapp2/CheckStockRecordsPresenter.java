/*
 * Passes three stock-check actions from the view to the model (queryUncheckedShelfStock,
 * sendUrgeNotice, checkExWarehouseStock) and relays each reply. Every callback checks the view
 * again, since a reply can come after the view was detached. The list load reports its state and
 * sends page data to showUncheckedList or appendUncheckedList, depending on whether the model
 * calls showData or appendData. sendMsg and signScan show loading first and hide it on each reply
 * path before reporting the result.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * 盘点记录: loads the parcels of the chosen shelves that were not scanned, signs the chosen ones
 * out, and sends notices for the scanned ones, through StockCheckPresenter's requests.
 */
public class CheckStockRecordsPresenter extends BasePresenter<StockCheckPresenter, CheckStockRecordsView> {

    /**
     * A page of the shelves' parcels, leaving out the ship ids already scanned; page 1 replaces
     * the list, later pages are appended.
     */
    public void loadCheckStockList(int pageNo, int pageSize, List<String> shelfNumbers, List<String> scannedShipIds, String type) {
        // Without a view nothing is loaded and no state is reported.
        if (model == null || getView() == null) {
            return;
        }
        model.queryUncheckedShelfStock(pageNo, pageSize, shelfNumbers, scannedShipIds, type, new QueryStockView() {
            @Override
            public void setStatus(int status) {
                if (getView() != null) {
                    getView().onStateChanged(status);
                }
            }

            @Override
            public void showData(CheckStockListByShelfRes.Response.DataBean data) {
                if (getView() != null) {
                    getView().showUncheckedList(data);
                }
            }

            @Override
            public void appendData(CheckStockListByShelfRes.Response.DataBean data) {
                if (getView() != null) {
                    getView().appendUncheckedList(data);
                }
            }
        });
    }

    public void sendMsg(List<SendMsgReq.SendMsgRequest.ItemsBean> items) {
        if (model == null || getView() == null) {
            return;
        }
        // Loading is shown before the request, so each callback below hides it.
        getView().showLoading();
        model.sendUrgeNotice(items, new SendSmsView() {
            @Override
            public void onSent(int count) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onSubmitResult(count);
                }
            }

            @Override
            public void onErrorCode(int code) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(code);
                }
            }

            @Override
            public void onSendError() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        });
    }

    public void signScan(List<SignScanReq.Request.ItemsBean> items) {
        if (model == null || getView() == null) {
            return;
        }
        getView().showLoading();
        // onFinish only hides loading, while onStatus also calls retryLoad with the count so the
        // unchecked list loads again.
        model.checkExWarehouseStock(items, new StatusListener2() {
            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStatus(int count) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().retryLoad(count);
                }
            }
        }, false);
    }
}
