/*
 * Handles the server reply to an out-of-warehouse stock check. On code 114 with failure data, it
 * matches failure entries to the submitted items by ship id and attaches each failure message. It
 * then shows a confirm dialog on the presenter's context, and that dialog's listener can resubmit
 * only the failed items. Other replies become a success count or a toast plus onFinish on the
 * listener.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneExwarehouseRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;

import java.util.ArrayList;
import java.util.List;

class ExWarehouseCheckCallback extends ResponseCallback2<SignScanReq, CheckStockOneExwarehouseRes>{

    final StockCheckPresenter presenter;

    final StatusListener2 listener;

    /**
     * The list given to checkExWarehouseStock. Its elements are cast to
     * SignScanReq.Request.ItemsBean, and setFailMessage changes them in place, so the caller's
     * objects carry the messages.
     */
    final List items;

    ExWarehouseCheckCallback(StockCheckPresenter presenter, Context context,
                             StatusListener2 listener, List items) {
        super(context);
        this.presenter = presenter;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onTrueMsg(SignScanReq request, CheckStockOneExwarehouseRes response) {
        CheckStockOneExwarehouseRes.Response body = response.getBody();
        if (body == null){
            ToastUtils.showToast("出库失败");
            listener.onFinish();
            return;
        }
        if (response.getBody() != null && response.getBody().getData() != null
            && response.getBody().getData().size() > 0
            && response.getBody().getCode() == 114) {
            // ships collects the matched items. oldShips starts as a copy of items and loses each
            // matched one. For example, with items A, B and C and failure data only for B, ships
            // ends as [B] and oldShips as [A, C].
            List<SignScanReq.Request.ItemsBean> ships = new ArrayList<>();
            List oldShips = new ArrayList();
            oldShips.addAll(items);
            for (int i = 0; i < items.size(); i++){
                SignScanReq.Request.ItemsBean itemsBean = (SignScanReq.Request.ItemsBean) items.get(i);
                if (null == itemsBean){
                    continue;
                }
                //遍历出库失败的，取出验证失败的
                for (int j = 0; j < response.getBody().getData().size(); j++) {
                    SignScanResponseBean2 resp = response.getBody().getData().get(j);
                    if (null == resp) {
                        continue;
                    }
                    if (!StringUtils.isBlank(resp.getShipId())
                            && resp.getShipId().equals(itemsBean.getShipId())){
                        itemsBean.setFailMessage(resp.getMessage());
                        ships.add(itemsBean);
                        oldShips.remove(itemsBean);
                        // Stops at the first matching entry, so an item is added to ships at most
                        // once even if its ship id appears twice in the data.
                        break;
                    }
                }
            }
            // If any item had no matching failure, the listener gets the count of unmatched items.
            if (oldShips.size() > 0){
                listener.onStatus(oldShips.size());
            }
            // Static flag set before the dialog opens. ExWarehouseDialogListener clears it on both
            // confirm and cancel.
            UnsupportedConfirmDialog.shown = true;
            UnsupportedConfirmDialog.newInstance()
                    .setConfirmText(response.getBody().getMessage())
                    .setShips(ships)
                    .setCallback(new ExWarehouseDialogListener(this, ships))
                    .show(presenter.context);
            return;
        }

        // If result is true but the code is not 0, neither onStatus nor onFinish is called.
        if (body.isResult()){
            if (body.getCode() == 0){
                listener.onStatus(items.size());
            }
        } else{
            String msg = body.getMessage();
            msg = StringUtils.isBlank(msg) ? "接口异常" : msg;
            ToastUtils.showToast(msg);
            listener.onFinish();
        }
    }
}
