/*
 * Runs three check-stock network calls: one-click outbound, one-click notify and a paged query of
 * check-stock records. Each call is built as an HttpTask tied to the stored Context and handed to
 * CheckStockManager along with the request arguments. Each onTrueMsg override checks the response
 * body, shows a toast when something goes wrong and reports the outcome through the listener it
 * was given. Outbound success needs both a true result flag and code 0. Notify checks codes -5 and
 * -14 before the result flag. The query maps each outcome to a numbered state and, based on the
 * page index, either replaces or appends the list.
 */
package com.prisalin.agentapp2.function.checkstock.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.checkstock.callback.OnOneExWareHouseListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnOneSendAllMsgListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnQueryCheckStockRecordsListener;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneExwarehouseRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneSendSmsRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.req.SendUrgeNoticeReq;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

public class CheckStockRecordsModel implements CheckStockRecordsModelImpl {

    /**
     * The Context passed to every HttpTask this model creates.
     */
    private Context mContext;

    public CheckStockRecordsModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 一件出库
     */
    @Override
    public void OneExWareHouse(final List<SignScanReq.Request.ItemsBean> itemsBeans, final OnOneExWareHouseListener listener) {
        // The same itemsBeans list is sent as the request payload and is also used to count
        // successes, so selecting 3 waybills gives a sendCount of 3.
        CheckStockManager.checkStockOneExwareHouse(new HttpTask<SignScanReq, CheckStockOneExwarehouseRes>(mContext) {
            @Override
            public void onTrueMsg(SignScanReq signScanReq, CheckStockOneExwarehouseRes oneExwarehouseRes) {
                CheckStockOneExwarehouseRes.Response body = oneExwarehouseRes.getBody();
                // A missing body is treated as a failure: a toast is shown, then the listener's
                // failure callback runs.
                if (body == null) {
                    UIUtils.showToastSafe("出库失败");
                    listener.onOneExWareHouseFail();
                } else {
                    // Success needs a true result flag and code 0; any other code with a true
                    // result flag falls to the default branch and counts as a failure.
                    if (body.isResult()) {
                        switch (body.getCode()) {
                            case 0://成功
                                listener.onOneExWareHouseSuccess(itemsBeans.size(),body.getData());
                                break;
                            default:
                                // The server's message is shown when it is non-empty; otherwise
                                // the fixed text is shown.
                                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "出库失败" : body.getMessage());
                                listener.onOneExWareHouseFail();
                                break;
                        }
                    } else {
                        // A false result flag is a failure whatever the code is.
                        UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                        listener.onOneExWareHouseFail();
                    }
                }
            }
        }, itemsBeans);
    }

    /**
     * 一键通知
     */
    @Override
    public void OneSendAllMsg(final List<SendMsgReq.SendMsgRequest.ItemsBean> list, final OnOneSendAllMsgListener listener) {
        // The list is both the request payload and the source of the count passed to the success
        // callback.
        CheckStockManager.checkStockOneSendSms(new HttpTask<SendUrgeNoticeReq, CheckStockOneSendSmsRes>(mContext) {
            @Override
            public void onTrueMsg(SendUrgeNoticeReq sendUrgeNoticeReq, CheckStockOneSendSmsRes sendMsgRes) {
                CheckStockOneSendSmsRes.Response body = sendMsgRes.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("接口异常");
                    listener.onOneSendAllMsgFail();
                } else {
                    // This check comes before the result flag, so code -5 or -14 goes to the
                    // balance callback whatever isResult says, with no toast, and the return skips
                    // the success and failure handling below.
                    if (body.getCode() == -5 || body.getCode() == -14) {//短信不足
                        listener.onSMSBalanceHasNotEnough(body.getCode());
                        return;
                    }

                    if (body.isResult()) {
                        // The count is the size of the list passed in, not a number taken from the
                        // response.
                        listener.onOneSendAllMsgSuccess(list.size());
                    } else {
                        UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "发送失败" : body.getMessage());
                        listener.onOneSendAllMsgFail();
                    }
                }
            }

            // On the false-message path, the base handling runs first, then the response's msg is
            // shown and the listener's failure callback runs, so the caller is told of the failure
            // here too.
            @Override
            public void onFalseMsg(SendUrgeNoticeReq sendUrgeNoticeReq, CheckStockOneSendSmsRes sendMsgRes) {
                super.onFalseMsg(sendUrgeNoticeReq, sendMsgRes);
                UIUtils.showToastSafe(sendMsgRes.getMsg());
                listener.onOneSendAllMsgFail();
            }
        }, list);
    }

    /**
     * 分页查询盘库记录，第1页替换列表，之后的页追加
     */
    @Override
    public void QueryCheckStockRecordsList(final int pageIndex, int limit, List<String> shelfNoList, List<String> orderStatus, String searchText, final OnQueryCheckStockRecordsListener listener) {
        // States sent to the listener: 2 when records came back, 3 when the first page is empty, 4
        // when the body or data is missing or the result flag is false.
        CheckStockManager.queryUnCheckStockRecords(new HttpTask<CheckStockListByShelfReq, CheckStockListByShelfRes>(mContext) {
            @Override
            public void onTrueMsg(CheckStockListByShelfReq checkStockListByShelfReq, CheckStockListByShelfRes myReceiveDataRes) {
                CheckStockListByShelfRes.Response body = myReceiveDataRes.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    listener.showState(4);
                } else {
                    if (body.isResult()) {
                        CheckStockListByShelfRes.Response.DataBean dataBean = body.getData();
                        if (dataBean == null) {
                            listener.showState(4);
                        } else if (ListUtils.isEmpty(dataBean.getInventorys())) {
                            // An empty first page shows the empty state. An empty later page only
                            // shows a toast and sends no state, so the rows already loaded stay on
                            // screen.
                            if (pageIndex == 1) {
                                listener.showState(3);
                            } else {
                                UIUtils.showToastSafe("无更多数据");
                            }
                        } else {
                            // The state is set before the rows are delivered.
                            listener.showState(2);
                            // For example, pageIndex 1 replaces the whole list, while pageIndex 2
                            // appends its rows to what is already shown.
                            if (pageIndex == 1) {
                                listener.showCheckStockRecordsList(dataBean);
                            } else {
                                listener.addCheckStockRecordsList(dataBean);
                            }
                        }
                    } else {
                        // A false result flag gives the error state plus the server message, or
                        // the fixed fallback text if the message is empty.
                        listener.showState(4);
                        String message = body.getMessage();
                        UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    }
                }
            }
        }, pageIndex, limit, shelfNoList, orderStatus, searchText);
    }


}
