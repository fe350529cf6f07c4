/*
 * Starts three stock-check network requests through CheckStockManager and turns each reply into
 * calls on a listener or view supplied by the caller. checkExWarehouseStock hands reply handling
 * to ExWarehouseCheckCallback, whose dialog can call back into this class for a retry.
 * sendUrgeNotice and queryUncheckedShelfStock use anonymous ResponseCallback2 subclasses. The
 * stored context is passed to every callback and is also used to show dialogs.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.NoticeFailedBean;
import com.prisalin.agentapp2.stock.bean.req.SendUrgeNoticeReq;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog;
import com.prisalin.modulemarketbase.mvp.MvpModel;

import java.util.ArrayList;
import java.util.List;

public class StockCheckPresenter implements MvpModel{

    /**
     * Package-private so that ExWarehouseCheckCallback can show its confirm dialog on it through
     * presenter.context.
     */
    Context context;

    public StockCheckPresenter(Context context) {
        this.context = context;
    }

    /**
     * isChangeTime is passed straight to CheckStockManager. A retry from the confirm dialog passes
     * true.
     */
    public void checkExWarehouseStock(List<SignScanReq.Request.ItemsBean> itemsBeans, StatusListener2 listener, boolean isChangeTime) {
        ExWarehouseCheckCallback callback = new ExWarehouseCheckCallback(this, context, listener, itemsBeans);
        CheckStockManager.checkStockOneExwareHouse(callback, itemsBeans, isChangeTime);
    }

    public void sendUrgeNotice(List<SendMsgReq.SendMsgRequest.ItemsBean> uncheckStockList, SendSmsView view) {
        ResponseCallback2<SendUrgeNoticeReq, SendMsgRes> responseCallback
                = new ResponseCallback2<SendUrgeNoticeReq, SendMsgRes>(context) {
            @Override
            public void onFalseMsg(SendUrgeNoticeReq request, SendMsgRes response) {
                // The base handling runs first, then the reply's own message is shown and the view
                // gets onSendError.
                super.onFalseMsg(request, response);
                ToastUtils.showToast(response.getMsg());
                view.onSendError();
            }

            @Override
            public void onTrueMsg(SendUrgeNoticeReq request, SendMsgRes response) {
                if (response.getBody() == null){
                    ToastUtils.showToast("接口异常");
                    view.onSendError();
                    return;
                }
                // Codes -5 and -14 go to the view unchanged and return before the result flag or
                // any list is checked.
                if (response.getBody().getCode() == -5 ||
                        response.getBody().getCode() == -14){
                    view.onErrorCode(response.getBody().getCode());
                    return;
                }
                // 203：弹窗展示发送失败的运单及原因
                if (response.getBody() != null && response.getBody().getCode() == 203
                        && response.getBody().getData() != null
                        && response.getBody().getData().getList() != null
                        && response.getBody().getData().getList().size() > 0){
                    List<NoticeFailedBean> failedBeans = response.getBody().getData().getList();
                    // Only the first failed entry's message decides whether the dialog is shown.
                    // If that message is blank, the reply falls through to the result check below,
                    // even with code 203.
                    if (!StringUtils.isBlank(failedBeans.get(0).getMessage())){
                        List<UnsupportedListDialog.UnsupportedItem> ships = new ArrayList<>();
                        for (int i = 0; i < response.getBody().getData().getList().size(); i++){
                            NoticeFailedBean failedBean = response.getBody().getData().getList().get(i);
                            UnsupportedListDialog.UnsupportedItem shipInfo = new UnsupportedListDialog.UnsupportedItem();
                            shipInfo.shipId = failedBean.getShipId();
                            shipInfo.type = failedBean.getMessage();
                            ships.add(shipInfo);
                        }
                        UnsupportedListDialog.newInstance()
                                .setItems(ships)
                                .show(StockCheckPresenter.this.context);
                        // After the dialog, the view gets onSent rather than onSendError, with a
                        // fixed value in place of a count.
                        view.onSent(9999999);
                        return;
                    }
                }
                if (response.getBody().isResult()){
                    // On success the count is the number of items submitted, for example 3 for a
                    // three-entry list, whatever the server accepted.
                    view.onSent(uncheckStockList.size());
                } else{
                    String msg = StringUtils.isBlank(response.getBody().getMessage()) ? "发送失败"
                            : response.getBody().getMessage();
                    ToastUtils.showToast(msg);
                    view.onSendError();
                }

            }
        };
        CheckStockManager.checkStockOneSendSms(responseCallback, uncheckStockList);
    }

    /**
     * status 1 marks a first load: its data replaces the view's list, and an empty result sets
     * view status 3. Any other status appends data, and an empty result only shows a toast.
     */
    public void queryUncheckedShelfStock(int status, int pageSize, List<String> wareCountyCodeList,
                                         List<String> wareAreaCodeList, String keyword, QueryStockView view) {
        ResponseCallback2<CheckStockListByShelfReq, CheckStockListByShelfRes> requestCallback
                = new ResponseCallback2<CheckStockListByShelfReq, CheckStockListByShelfRes>(context) {
            @Override
            public void onTrueMsg(CheckStockListByShelfReq request, CheckStockListByShelfRes response) {
                CheckStockListByShelfRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    // View status 4 is used for both a missing body and a false result. Status 2
                    // means data arrived.
                    view.setStatus(4);
                    return;
                }
                // false表示接口异常
                if (!body.isResult()) {
                    view.setStatus(4);
                    String msg = body.getMessage();
                    msg = StringUtils.isBlank(msg) ? "接口异常" : msg;
                    ToastUtils.showToast(msg);
                    return;
                }

                CheckStockListByShelfRes.Response.DataBean data = body.getData();
                // CollectionUtils.isEmpty covers both a null and an empty inventory list.
                if (data == null || CollectionUtils.isEmpty(data.getInventorys())) {
                    if (status == 1) {
                        view.setStatus(3);
                    } else {
                        ToastUtils.showToast("无更多数据");
                    }
                    return;
                }
                view.setStatus(2);
                if (status == 1) {
                    view.showData(data);
                } else {
                    view.appendData(data);
                }
            }
        };
        CheckStockManager
                .queryUnCheckStockRecords(requestCallback, status, pageSize,
                        wareCountyCodeList, wareAreaCodeList, keyword);
    }
}
