/*
 * Builds and sends the stock-screen requests. Each static method fills a request bean, mostly from
 * UserManager.getUser(), names a server action with version V1.0 and passes it to
 * sendPostStringAsyncRequest on a ResponseCallback2, so results arrive on that callback. The SMS,
 * urge-notice and sign-scan entry points take a Context and Handler and build their own callback
 * instead. That callback reports success as what 1, a false reply as 3, an error as 4, and the
 * succeeded part of a partial sign scan as 2. List queries go through buildShipListRequest and
 * sendShipListQuery, and the closing methods are aliases.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.delivery.net.AddCallPhoneRecordReq;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.ModifyShipNamePhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ReRukuReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.NoticeFailedBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.bean.req.ProblemTypeReq;
import com.prisalin.agentapp2.stock.bean.req.QueryCanOutShipListReq;
import com.prisalin.agentapp2.stock.bean.req.QueryShipDetailReq;
import com.prisalin.agentapp2.stock.bean.req.QueryWuliuGuijiReq;
import com.prisalin.agentapp2.stock.bean.req.SendUrgeNoticeReq;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.bean.req.StockNoticeTemplateReq;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.bean.req.UploadRemarkReq;
import com.prisalin.agentapp2.stock.stock.widget.SendStockFilter;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockRequests {

    /**
     * 物流轨迹查询
     * @param shipId  运单号
     */
    public static void queryLogisticsTrack(ResponseCallback2 responseCallback, String shipId) {
        // agentId is read from the current user at call time, so the request carries whichever
        // user UserManager holds when it is built.
        RequestBean<QueryWuliuGuijiReq.Request> requestBean = new QueryWuliuGuijiReq();
        QueryWuliuGuijiReq.Request request = new QueryWuliuGuijiReq.Request();
        request.setAgentId(UserManager.getUser().agentId).setShipId(shipId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.logistic.queryExpressTrack");
        requestBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBean,true);
    }


    /**
     * Sends the given items back through the twice-arrive action. The user's stored switch states
     * are turned into booleans below, and the agent block is filled from the same UserInfo read
     * once at the start.
     */
    public static void sendTwiceArrive(ResponseCallback2 responseCallback, List<ReRukuReq.Request.ItemsBean> list, boolean sendSms){
        UserInfo userInfo = UserManager.getUser();
        ReRukuReq.Request request = new ReRukuReq.Request();
        request.setItems(list);
        ReRukuReq.Request.MyAgentInfoBean myAgentInfoBean = new ReRukuReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setAccountPhone(userInfo.accountPhone);
        myAgentInfoBean.setAgentId(userInfo.agentId);
        myAgentInfoBean.setUserId(userInfo.userId);
        // Source is the fixed string "1", the same value written into the agent info of the SMS,
        // urge and sign-scan requests.
        myAgentInfoBean.setSource("1");
        request.setMyAgentInfo(myAgentInfoBean);
        request.setSendMsg(sendSms);
        // Only feeLabelState 1 turns the fee label off; every other value, including 0, sends
        // payFeeLabel true.
        if (userInfo.feeLabelState == 1) {
            request.setPayFeeLabel(false);
        } else {
            request.setPayFeeLabel(true);
        }
        // Only userType "1" or "3" sets firstUserOpenVoice true. Any other value, for example "2",
        // sends false.
        if (StringUtils.isEqual("1", userInfo.userType) || StringUtils.isEqual("3", userInfo.userType)) {
            request.setFirstUserOpenVoice(true);
        } else {
            request.setFirstUserOpenVoice(false);
        }
        // The sense is inverted: a stored state of 0 sends wxSwitch true, and any other number
        // sends false.
        if (userInfo.wxSwitchState == 0) {
            request.setWxSwitch(true);
        } else {
            request.setWxSwitch(false);
        }
        // Same inversion as the WeChat switch: ztSpecialSwitchState 0 sends true, and anything
        // else sends false.
        if (userInfo.ztSpecialSwitchState == 0) {
            request.setZtSpecialSwitch(true);
        } else {
            request.setZtSpecialSwitch(false);
        }
        // The GOTO_WAREHOUSE mode is set whether or not sendSms is true.
        request.setSmsOptMode(SmsOptMode.GOTO_WAREHOUSE.getCode());
        RequestBean<ReRukuReq.Request> rukuReq = new ReRukuReq();
        rukuReq.setData(request);
        rukuReq.setAction("appMarket.appMarket.ship.twiceArriveShip");
        rukuReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(rukuReq, true);
    }

    /**
     * 上报问题件 并登记
     *
     * @param flowId
     */
    public static void reportProblemExpress(ResponseCallback2 responseCallback,
                                            String typeName,
                                            String shipId,
                                            String imageKey,
                                            int shipState,
                                            String itemCode,
                                            String itemDesc,
                                            String remark,
                                            String flowId,
                                            String badShipDesc,
                                            String idx) {
        // typeName is sent as the company and shipState as the bad-type id. The branch on flowId
        // further down picks which of two actions receives the request.
        UserInfo user = UserManager.getUser();
        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setCompany(typeName);
        request.setShipId(shipId);
        request.setBadTypeId(shipState);
        request.setBadShipDesc(badShipDesc);
        // Sign source is chosen in order. A Mobile device gets 1. Otherwise the stored
        // "old_machine_in_ware" preference gives 8 when true and 9 when false or unset.
        if (DeviceType.getType() == DeviceType.Mobile) {
            request.setSignSource(1);
        } else if (UserManager.getPrefs().getBoolean("old_machine_in_ware", false)) {
            request.setSignSource(8);
        } else {
            request.setSignSource(9);
        }
        request.setRemark(remark);
        request.setPhone(user.accountPhone);
        SaveOrBackProblemExpressReq.Request.AgentBadShipDesc agentBadShipDesc = new SaveOrBackProblemExpressReq.Request.AgentBadShipDesc();
        agentBadShipDesc.setCode(itemCode);
        agentBadShipDesc.setDesc(itemDesc);
        request.setAgentBadShipDesc(agentBadShipDesc);
        request.setMessageBranchId(idx);
        RequestBean<SaveOrBackProblemExpressReq.Request> requestRequestBean = new SaveOrBackProblemExpressReq();
        // Only the exact flowId "save_problem_express" uses the add action. Any other flowId takes
        // the return action below.
        if (StringUtils.isEqual(flowId, "save_problem_express")) {
            requestRequestBean.setAction("appMarket.appMarket.problemShip.addShipBad205");
            requestRequestBean.setVersion("V1.0");
            requestRequestBean.setData(request);
            responseCallback.sendPostStringAsyncRequest(requestRequestBean, true);
        } else {
            requestRequestBean.setAction("appMarket.appMarket.problemShip.returnShipBad280");
            requestRequestBean.setVersion("V1.0");
            // In the return branch this overwrites the device-based sign source chosen above, so
            // it is always 1 whatever the device.
            request.setSignSource(1);
            request.setCheckDelayFlag(true);//校验任务单是否开启延迟
            requestRequestBean.setData(request);
            responseCallback.sendPostStringAsyncRequest(requestRequestBean, true);
        }
    }


    /**
     * 发送取件码短信 包裹短信
     *
     * @param orderDetailInfo 运单信息
     * @param msgContent      短信内容
     */
    public static void resendSmsForOrder(Context context,
                                         OrderDetailInfoExp orderDetailInfo,
                                         String msgContent,
                                         Handler handler) {
        // Wraps the single order in a one-item list so the list-based SMS path can be reused.
        // deliverType is an int turned into text, for example 2 becomes "2".
        List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
        //根据参数中的OrderDetailInfoExp创建一个ItemsBean
        SendMsgReq.SendMsgRequest.ItemsBean itemsBean = new SendMsgReq.SendMsgRequest.ItemsBean();
        itemsBean.setCompany(orderDetailInfo.getCompany());
        itemsBean.setRecePhone(orderDetailInfo.getRecePhone());
        itemsBean.setShipId(orderDetailInfo.getShipId());
        itemsBean.setPickCode(orderDetailInfo.getPickCode());
        itemsBean.setArriveTime(orderDetailInfo.getArriveTime());
        itemsBean.setState(orderDetailInfo.state);
        itemsBean.setYdUserId(orderDetailInfo.getYdUserId());
        itemsBean.setDeliverType(orderDetailInfo.deliverType + "");
        itemsBean.setEncryPhone(orderDetailInfo.getEncryPhone());
        itemsBean.setSerialNum(orderDetailInfo.getSerialNum());
        items.add(itemsBean);
        // noSupportToast is true, so unsupported ships raise a toast rather than the list dialog.
        resendSmsWithNotice(context, items, msgContent, true, handler);
    }

    public static void resendSmsWithNotice(Context context,
                                           List<SendMsgReq.SendMsgRequest.ItemsBean> items,
                                           String msgContent,
                                           boolean noSupportToast,
                                           Handler handler) {
        // The anonymous callback captures context, noSupportToast and handler. It decides between
        // a silent stop, a toast, a dialog, or one of the Handler messages.
        sendSmsResend(new ResponseCallback2<SendMsgReq, SendMsgRes>(context) {
            @Override
            public void onTrueMsg(SendMsgReq req, SendMsgRes resp) {
                if (resp != null &&
                        resp.getBody() != null) {
                    // When ErrorCodeHandler reports the code as handled, processing stops and the
                    // Handler receives nothing.
                    if (ErrorCodeHandler.handleCode(resp.getBody().getCode(), context)) {
                        return;
                    }
                    // Failures are only looked for when the body code is 114 and the list has
                    // entries; any other code goes straight to the success message.
                    if ((resp.getBody() != null) &&
                            resp.getBody().getCode() == 114 &&
                            resp.getBody().getData() != null &&
                            resp.getBody().getData().getList() != null &&
                            resp.getBody().getData().getList().size() > 0) {
                        List<NoticeFailedBean> failedBeans = resp.getBody().getData().getList();
                        // Only the first entry's message is checked. If it is empty, the whole
                        // reply is treated as success and sent as what 1, even when later entries
                        // carry messages.
                        if (!StringUtils.isEmpty(failedBeans.get(0).getMessage())) {//有不支持的对象
                            // With noSupportToast true a fixed toast is shown. Otherwise every
                            // failed entry becomes one dialog row of shipId and message.
                            if (noSupportToast) {
                                ToastUtils.show("运单尚未发送取件通知，不支持当前操作");
                            } else {
                                List<UnsupportedListDialog.UnsupportedItem> unsupportedItemArrayList = new ArrayList<>();
                                for (int i = 0; i < resp.getBody().getData().getList().size(); i++) {
                                    NoticeFailedBean bean = resp.getBody().getData().getList().get(i);
                                    UnsupportedListDialog.UnsupportedItem item = new UnsupportedListDialog.UnsupportedItem();
                                    item.shipId = bean.getShipId();
                                    item.type = bean.getMessage();
                                    unsupportedItemArrayList.add(item);
                                }
                                UnsupportedListDialog.newInstance().setItems(unsupportedItemArrayList).show(context);
                            }
                            // After the toast or dialog the Handler gets no Message, so callers
                            // waiting for a result see none in this case.
                            return;
                        }
                    }
                    // Reached for any reply that was not handled above and not a 114 failure list;
                    // the full response goes out as what 1.
                    if (handler != null) {//全部正常时
                        Message message_success = Message.obtain();
                        message_success.what = 1;
                        message_success.obj = resp;
                        handler.sendMessage(message_success);
                    }
                } else {
                    // A null response or body only shows a toast. No Message is sent and the other
                    // callbacks are not called.
                    ToastUtils.show("接口异常");
                }
            }

            @Override
            public void onErrorMsg(SendMsgReq error) {
                // The request, not a response, is forwarded as what 4, mirroring SignScanCallback.
                super.onErrorMsg(error);
                // 处理失败回调
                if (handler != null) {
                    Message message_error = Message.obtain();
                    message_error.what = 4;
                    message_error.obj = error;
                    handler.sendMessage(message_error);
                }
            }

            @Override
            public void onFalseMsg(SendMsgReq req, SendMsgRes resp) {
                super.onFalseMsg(req, resp);
                // The false reply is forwarded unchanged as what 3.
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = resp;
                    handler.sendMessage(message);
                }
            }
        }, items, msgContent);

    }

    /**
     * 发送取件码短信接口
     *
     * @param items      包裹短信集合
     * @param msgContent 短信内容，为空时按重发处理
     */

    public static void sendSmsResend(ResponseCallback2 responseCallback, List<SendMsgReq.SendMsgRequest.ItemsBean> items, String msgContent) {
        // The agent block is built from the current user, with an empty kdyId and source "1".
        UserInfo user = UserManager.getUser();
        SendMsgReq.SendMsgRequest.AgentInfo mAgentInfo = new SendMsgReq.SendMsgRequest.AgentInfo();
        mAgentInfo.setAccountPhone(user.accountPhone);
        mAgentInfo.setAgentId(user.agentId);
        mAgentInfo.setKdyId("");
        mAgentInfo.setUserId(user.userId);
        mAgentInfo.setSource("1");
        RequestBean<SendMsgReq.SendMsgRequest> requestBean = new SendMsgReq();
        SendMsgReq.SendMsgRequest sendMsgRequest = new SendMsgReq.SendMsgRequest(mAgentInfo, items, msgContent);
        // An empty or missing msgContent marks the request as a resend with DELIVERY_RESEND. With
        // text present the mode is left as the request object has it.
        if (StringUtils.isEmpty(msgContent)) {
            sendMsgRequest.setSmsOptMode(SmsOptMode.DELIVERY_RESEND.getCode());
        }
        requestBean.setData(sendMsgRequest);
        requestBean.setAction("appMarket.appMarket.ship.shipSmsResend280");
        requestBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 发送催取通知  统一入口  这里是列表
     *
     * @param orderDetailInfos 运单信息
     * @param selectedTypeInx  通知类型
     */
    public static void urgeNoticeOrders(Context context,
                                         List<OrderDetailInfoExp> orderDetailInfos,
                                         boolean noSupportToast,
                                         int selectedTypeInx,
                                         Handler handler) {
        // 创建ResponseCallback2的匿名子类
        sendUrgeNotice(new ResponseCallback2<SendUrgeNoticeReq, SendMsgRes>(context) {
            // Same structure as the SMS callback in resendSmsWithNotice, with the same Message
            // codes and the same toast or dialog choice.
            @Override
            public void onTrueMsg(SendUrgeNoticeReq req, SendMsgRes resp) {
                if (resp != null &&
                        resp.getBody() != null) {
                    if (ErrorCodeHandler.handleCode(resp.getBody().getCode(), context)) {
                        return;
                    }
                    // Unlike the SMS path, failures here are signalled by body code 203, not 114.
                    // Any other code, 114 included, is treated as success.
                    if ((resp.getBody() != null) &&
                            resp.getBody().getCode() == 203 &&
                            resp.getBody().getData() != null &&
                            resp.getBody().getData().getList() != null &&
                            resp.getBody().getData().getList().size() > 0) {
                        List<NoticeFailedBean> failedBeans = resp.getBody().getData().getList();
                        if (!StringUtils.isEmpty(failedBeans.get(0).getMessage())) {//有不支持的对象
                            if (noSupportToast) {
                                ToastUtils.show("运单尚未发送取件通知，不支持当前操作");
                            } else {
                                List<UnsupportedListDialog.UnsupportedItem> unsupportedItemArrayList = new ArrayList<>();
                                for (int i = 0; i < resp.getBody().getData().getList().size(); i++) {
                                    NoticeFailedBean bean = resp.getBody().getData().getList().get(i);
                                    UnsupportedListDialog.UnsupportedItem item = new UnsupportedListDialog.UnsupportedItem();
                                    item.shipId = bean.getShipId();
                                    item.type = bean.getMessage();
                                    unsupportedItemArrayList.add(item);
                                }
                                UnsupportedListDialog.newInstance().setItems(unsupportedItemArrayList).show(context);
                            }
                            // Returning here means an unsupported urge reaches the Handler only as
                            // a toast or dialog, never as a Message.
                            return;
                        }
                    }
                    if (handler != null) {//全部正常时
                        Message message_success = Message.obtain();
                        message_success.what = 1;
                        message_success.obj = resp;
                        handler.sendMessage(message_success);
                    }
                } else {
                    ToastUtils.show("接口异常");
                }
            }

            @Override
            public void onErrorMsg(SendUrgeNoticeReq error) {
                super.onErrorMsg(error);
                // 处理失败回调
                if (handler != null) {
                    Message message_error = Message.obtain();
                    message_error.what = 4;
                    message_error.obj = error;
                    handler.sendMessage(message_error);
                }
            }

            @Override
            public void onFalseMsg(SendUrgeNoticeReq req, SendMsgRes resp) {
                super.onFalseMsg(req, resp);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = resp;
                    handler.sendMessage(message);
                }
            }
        }, orderDetailInfos, selectedTypeInx);
    }

    /**
     * 发送催取通知  统一入口  这里是单个运单
     * @param orderDetailInfo 运单信息
     * @param selectedTypeInx  通知类型
     */
    public static void urgeNoticeOrder(Context context,
                                         OrderDetailInfoExp orderDetailInfo,
                                         int selectedTypeInx,
                                         Handler handler) {
        // A single order always uses the toast form for unsupported results, since noSupportToast
        // is passed as true.
        List<OrderDetailInfoExp> orderDetailInfos = new ArrayList<>();
        orderDetailInfos.add(orderDetailInfo);
        urgeNoticeOrders(context, orderDetailInfos, true, selectedTypeInx, handler);
    }



    /**
     * 发送催取通知接口
     *
     * @param orderDetailInfos 运单信息
     * @param selectedTypeInx  通知类型
     */

    private static void sendUrgeNotice(ResponseCallback2 responseCallback, List<OrderDetailInfoExp> orderDetailInfos, int selectedTypeInx) {
        // Builds one RequestItem per order, in list order, mixing the current user's account phone
        // and userId with each order's fields. An empty list still sends a request with an empty
        // item list.
        UserInfo user = UserManager.getUser();
        SendUrgeNoticeReq mReq = new SendUrgeNoticeReq();
        List<SendUrgeNoticeReq.RequestItem> array = new ArrayList();
        //根据报文中的OrderDetailInfoExp创建一个RequestItem
        for (OrderDetailInfoExp orderDetailInfo :
                orderDetailInfos) {
            SendUrgeNoticeReq.RequestItem requestItem = new SendUrgeNoticeReq.RequestItem();
            requestItem.setAccountPhone(user.accountPhone)
                    .setCompany(orderDetailInfo.company)
                    .setPickCode(orderDetailInfo.pickCode)
                    .setRecePhone(orderDetailInfo.recePhone)
                    .setEncryPhone(orderDetailInfo.getEncryPhone())
                    .setShipId(orderDetailInfo.shipId)
                    .setShipIdx(orderDetailInfo.idx)
                    .setSource("1")
                    .setUserId(user.userId)
                    .setYdUserId(orderDetailInfo.ydUserId)
                    .setSerialNum(orderDetailInfo.getSerialNum())
                    .setDeliverType(orderDetailInfo.deliverType);
            array.add(requestItem);
        }
        // The notice type is sent as the decimal text of selectedTypeInx, for example 2 becomes
        // "2".
        SendUrgeNoticeReq.Request request = new SendUrgeNoticeReq.Request()
                .setList(array)
                .setNoticeType(selectedTypeInx + "");
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.sms.urgingOneKeyByType");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq, true);
    }


        /**
     * 扫码签收
     *
     * @param dataList      选择出库的运单数据
     * @param handler      回调  返回notify处理 外部不做多余事件处理
     */
    public static void signScanShips(Context context,
                                      List<SignScanReq.Request.ItemsBean> dataList,
                                      boolean isSelectAll,
                                      boolean notify,
                                      Handler handler) {
        // The same Context serves as both the callback's context and its dialog context. The same
        // dataList object is kept by the callback, so the sign sources stamped on it by
        // sendSignScan are still on those beans if a retry resends them.
        sendSignScan(new SignScanCallback(context, isSelectAll, dataList, context, notify, handler),
                dataList,
                isSelectAll);
    }

    public static void signScanShip(Context context, String retryArriveFlag, String company, String pickCode, String recePhone,
                                    String shipId, String ydUserId, String remark, String idx,
                                    String arriveTime, String serialNum, boolean isSelectAll, Handler handler) {
        // Builds a one-item sign-scan batch. retryArriveFlag is set only when non-empty, so a null
        // or empty flag leaves the bean's own value.
        SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
        itemsBean.setCompany(company);
        itemsBean.setPickCode(pickCode);
        itemsBean.setRecePhone(recePhone);
        itemsBean.setShipId(shipId);
        itemsBean.setYdUserId(ydUserId);
        itemsBean.setSignRemark(remark);
        itemsBean.setIdx(idx);
        itemsBean.setSerialNum(serialNum);
        itemsBean.setArriveTime(arriveTime);
        if (!StringUtils.isEmpty(retryArriveFlag)) {
            itemsBean.setRetryArriveFlag(retryArriveFlag);
        }
        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
        list.add(itemsBean);
        // notify is always true for the single-ship path, and the caller's isSelectAll still
        // decides whether failures open the dialog.
        StockRequests.signScanShips(context, list, isSelectAll, true, handler);
    }

    /**
     * Every item's sign source is set in place on the caller's beans before the list is attached
     * to the request.
     */
    private static void sendSignScan(ResponseCallback2 responseCallback, List<SignScanReq.Request.ItemsBean> dataList, boolean isSelectAll) {
        UserInfo user = UserManager.getUser();
        SignScanReq mReq = new SignScanReq();
        SignScanReq.Request request = new SignScanReq.Request();
        SignScanReq.Request.MyAgentInfoBean myAgentInfoBean = new SignScanReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setKdyId("");
        myAgentInfoBean.setAccountPhone(user.accountPhone);
        myAgentInfoBean.setAgentId(user.agentId);
        myAgentInfoBean.setUserId(user.userId);
        myAgentInfoBean.setSource("1");

        // An empty agentPhone falls back to the account phone. agentName and agentAddress are
        // copied as they are, even when empty.
        String agentPhone = user.agentPhone;
        if (StringUtils.isEmpty(agentPhone)) {
            agentPhone = user.accountPhone;
        }
        myAgentInfoBean.setAgentPhone(agentPhone);
        myAgentInfoBean.setAgentName(user.agentName);
        myAgentInfoBean.setAgentAddress(user.agentAddress);
        request.setMyAgentInfo(myAgentInfoBean);
        // The preference is read once for the whole batch, so every item gets the same source: 1
        // on Mobile, else 8 or 9.
        boolean oldMachineInWare = UserManager.getPrefs().getBoolean("old_machine_in_ware", false);
        // A null list skips stamping but is still set as the items and sent.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (DeviceType.getType() == DeviceType.Mobile) {
                    dataList.get(i).setSignSource(1);
                } else if (oldMachineInWare) {
                    dataList.get(i).setSignSource(8);
                } else {
                    dataList.get(i).setSignSource(9);
                }
            }
        }
        request.setItems(dataList);
        // selectAll is sent as the opposite of isSelectAll. A call with true sends false, and the
        // dialog retry, which passes false, sends true.
        request.setSelectAll(!isSelectAll);
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.ship.outShip340");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq, true);
    }

    /**
     * 扫码签收校验
     * @param company 快递公司
     * @param shipId     运单号
     */
    public static void checkSignShip(ResponseCallback2 responseCallback, String company, String shipId) {
        // shipId is trimmed before sending, so surrounding spaces from a scan are dropped. A null
        // shipId throws NullPointerException before any request is made.
        RequestBean<SignScanCheckReq.Request> mReq = new SignScanCheckReq();
        SignScanCheckReq.Request request = new SignScanCheckReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setShipId(shipId.trim());
        request.setCompany(company);
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.ship.signShipCheck340");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq, true);
    }


    /**
     * 更新到仓备注 根据运单ID
     * @param agentId 驿站ID
     * @param idx
     * @param remark
     */
    public static void updateArriveRemark(ResponseCallback2 responseCallback, String agentId, String idx, String remark) {

        // Uses the same updateSignRemark action as updateSignRemark below; the text is sent in the
        // arriveRemark field instead of signRemark.
        RequestBean<UploadRemarkReq.Request> mReq = new UploadRemarkReq();
        UploadRemarkReq.Request request = new UploadRemarkReq.Request();
        request.setAgentId(agentId)
                .setIdx(idx)
                .setArriveRemark(remark);
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.ship.updateSignRemark");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq, true);
    }

    /**
     * 更新签收备注 根据运单ID
     * @param agentId 驿站ID
     * @param idx
     * @param remark
     */
    public static void updateSignRemark(ResponseCallback2 responseCallback, String agentId, String idx, String remark) {

        // Identical to updateArriveRemark except that the text goes into signRemark.
        RequestBean<UploadRemarkReq.Request> mReq = new UploadRemarkReq();
        UploadRemarkReq.Request request = new UploadRemarkReq.Request();
        request.setAgentId(agentId)
                .setIdx(idx)
                .setSignRemark(remark);
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.ship.updateSignRemark");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq, true);
    }


    /**
     * 新增打电话记录
     */
    public static void addCallRecord(ResponseCallback2 responseCallback, String userPhone,
                                       String encryPhone, String ydUserId,
                                       String shipId, String shipIdx, String company) {
        // Calls UserManager.getUser() three times, so all three values come from whatever user is
        // current at each call.
        RequestBean<AddCallPhoneRecordReq.AddCallPhoneRecordRequest> requestBeanRequestBeanDataErrorVersion1 = new AddCallPhoneRecordReq();
        AddCallPhoneRecordReq.AddCallPhoneRecordRequest addCallPhoneRecordRequest = new AddCallPhoneRecordReq.AddCallPhoneRecordRequest();
        addCallPhoneRecordRequest.setAgentId(UserManager.getUser().agentId);
        addCallPhoneRecordRequest.setRecePhone(userPhone);
        addCallPhoneRecordRequest.setEncryPhone(encryPhone);
        addCallPhoneRecordRequest.setYdUserId(ydUserId);
        addCallPhoneRecordRequest.setUserId(UserManager.getUser().userId);
        addCallPhoneRecordRequest.setShipId(shipId);
        addCallPhoneRecordRequest.setAccountPhone(UserManager.getUser().accountPhone);
        addCallPhoneRecordRequest.setShipIdx(shipIdx);
        addCallPhoneRecordRequest.setCompany(company);
        requestBeanRequestBeanDataErrorVersion1.setData(addCallPhoneRecordRequest);
        requestBeanRequestBeanDataErrorVersion1.setAction("appMarket.appMarket.record.callAdd");
        requestBeanRequestBeanDataErrorVersion1.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBeanRequestBeanDataErrorVersion1,true);
    }


    /**
     * 更新收件人电话
     */
    public static void updateRecipientPhone(ResponseCallback2 responseCallback, String phone, String company, String shipId,String idx) {
        // The phone source is fixed at 1.
        RequestBean<AddPhoneReq.AddPhoneRequest> requestBeanRequestBeanDataErrorVersion1 = new AddPhoneReq();
        AddPhoneReq.AddPhoneRequest addPhoneRequest = new AddPhoneReq.AddPhoneRequest();
        addPhoneRequest.setAgentId(UserManager.getUser().agentId);
        addPhoneRequest.setPhone(phone);
        addPhoneRequest.setCompany(company);
        addPhoneRequest.setShipId(shipId);
        addPhoneRequest.setPhoneSource(1);
        // A null idx is sent as an empty string rather than left out.
        if (idx == null) {
            addPhoneRequest.setIdx("");
        } else {
            addPhoneRequest.setIdx(idx);
        }
        requestBeanRequestBeanDataErrorVersion1.setData(addPhoneRequest);
        requestBeanRequestBeanDataErrorVersion1.setAction("appMarket.appMarket.ship.updateRecePhone280");
        requestBeanRequestBeanDataErrorVersion1.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBeanRequestBeanDataErrorVersion1,true);
    }
    

    /**
     * 变更配送类型
     * @param orderDetailInfoExp
     * @param deliverType  为 shipment_sending 时配送方式为 2，否则为 1
     */
    public static void changeDeliveryStatus(ResponseCallback2 responseCallback, String deliverType, OrderDetailInfoExp orderDetailInfoExp) {
        // Takes the raw RequestBean type; the request data is the StockChangeStatusReq.Request
        // built below.
        RequestBean requestRequestBeanDataErrorVersion2 = new StockChangeStatusReq();
        StockChangeStatusReq.Request request = new StockChangeStatusReq.Request();
        // Only the exact string "shipment_sending" gives delivery way 2. Any other value,
        // including null, gives 1, because equals is called on the literal.
        request.setAccountPhone(UserManager.getUser().accountPhone)
                .setCompany(orderDetailInfoExp.company)
                .setDeliveryWay("shipment_sending".equals(deliverType) ? 2 : 1)
                .setPickCode(orderDetailInfoExp.pickCode)
                .setRecePhone(orderDetailInfoExp.recePhone)
                .setShipId(orderDetailInfoExp.shipId)
                .setShipIdx(StringUtils.normalize(orderDetailInfoExp.idx))
                .setSource("1")      //APP 客户端来源
                .setUserId(UserManager.getUser().userId)
                .setYdUserId(orderDetailInfoExp.ydUserId)
                .setEncryPhone(orderDetailInfoExp.getEncryPhone());
        requestRequestBeanDataErrorVersion2.setData(request);
        requestRequestBeanDataErrorVersion2.setAction("appMarket.appMarket.sms.deliverExchange340");
        requestRequestBeanDataErrorVersion2.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestRequestBeanDataErrorVersion2,true);
    }


    /**
     * 检查运单信息
     *
     * @param shipNo 运单
     */
    public static void queryOnePersonShipList(ResponseCallback2 responseCallback, String shipNo, String recePhone, String ydUserId) {
        // shipNo becomes the shipId, and the receiver phone and ydUserId narrow the lookup to one
        // person's ships.
        RequestBean<CheckOneShipsNewReq.Request> requestBeanRequestBeanDataErrorVersion1 = new CheckOneShipsNewReq();
        CheckOneShipsNewReq.Request request = new CheckOneShipsNewReq.Request();
        request.setAgentId(UserManager.getUser().agentId)
                .setRecePhone(recePhone)
                .setYdUserId(ydUserId)
                .setShipId(shipNo);
        requestBeanRequestBeanDataErrorVersion1.setData(request);
        requestBeanRequestBeanDataErrorVersion1.setAction("appMarket.appMarket.ship.onePersonShipListNew");
        requestBeanRequestBeanDataErrorVersion1.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBeanRequestBeanDataErrorVersion1,true);
    }



    /**
     * 获取热门城市
     */
    public static void getHotCities(ResponseCallback2 responseCallback){
        // Reuses the ProblemTypeReq bean with only agentId filled, and sends it to an action in
        // the mailingMarket namespace rather than appMarket.
        RequestBean<ProblemTypeReq.Request> reqRequestBeanDataErrorVersion1 = new ProblemTypeReq();
        ProblemTypeReq.Request request = new ProblemTypeReq.Request().setAgentId(UserManager.getUser().agentId);
        reqRequestBeanDataErrorVersion1.setData(request);
        reqRequestBeanDataErrorVersion1.setAction("mailingMarket.mailingMarket.support.getAppHotCites");
        reqRequestBeanDataErrorVersion1.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(reqRequestBeanDataErrorVersion1,true);
    }



    // 获取通知模板
    public static void getUsingNoticeTemplate(ResponseCallback2 responseCallback) {
        // The template type is fixed at 3 for every call.
        UserInfo mUser = UserManager.getUser();
        RequestBean<StockNoticeTemplateReq.Request> mPickCodeBeanRequestBeanDataErrorVersion = new StockNoticeTemplateReq();
        StockNoticeTemplateReq.Request request = new StockNoticeTemplateReq.Request();
        request.setAgentId(mUser.agentId)
                .setUserId(mUser.userId)
                .setTemplateType(3);
        mPickCodeBeanRequestBeanDataErrorVersion.setData(request);
        mPickCodeBeanRequestBeanDataErrorVersion.setAction("appMarket.appMarket.smsTemplate.getUsingTemplate");
        mPickCodeBeanRequestBeanDataErrorVersion.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mPickCodeBeanRequestBeanDataErrorVersion,true);
    }


    /**
     * 查询未加密手机号
     */
    @Deprecated
    public static void queryUnencryptedPhone(ResponseCallback2 responseCallback, String YdUserId) {
        // Sends only ydUserId, without idx. The checked and direct variants below send idx as
        // well.
        RequestBean<StockGetPhoneReq.Request> reqRequestBeanDataErrorVersion = new StockGetPhoneReq();
        StockGetPhoneReq.Request request = new StockGetPhoneReq.Request().setYdUserId(YdUserId);
        reqRequestBeanDataErrorVersion.setData(request);
        reqRequestBeanDataErrorVersion.setAction("appMarket.appMarket.unencryptedPhone.query");
        reqRequestBeanDataErrorVersion.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(reqRequestBeanDataErrorVersion,true);
    }

    /**
     * Screens ydUserId before sending. When the screen rejects it, the method only shows a toast,
     * so the callback is never invoked.
     */
    public static void queryUnencryptedPhoneChecked(ResponseCallback2 responseCallback, String YdUserId, String idx) {
        // A null or empty id is rejected here.
        if (StringUtils.isEmpty(YdUserId)) {
            ToastUtils.show("未查询到，建议补录完整");
            return;
        }
        // The literal value "error" is rejected with the same toast as an empty id.
        if (StringUtils.isEqual(YdUserId, "error")) {
            ToastUtils.show("未查询到，建议补录完整");
            return;
        }
        RequestBean<StockGetPhoneReq.Request> reqRequestBeanDataErrorVersion = new StockGetPhoneReq();
        StockGetPhoneReq.Request request = new StockGetPhoneReq.Request().setYdUserId(YdUserId).setIdx(idx);
        reqRequestBeanDataErrorVersion.setData(request);
        reqRequestBeanDataErrorVersion.setAction("appMarket.appMarket.unencryptedPhone.query");
        reqRequestBeanDataErrorVersion.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(reqRequestBeanDataErrorVersion,true);
    }

    /**
     * 查询未加密手机号 不做校验直接发送
     */
    public static void queryUnencryptedPhoneDirect(ResponseCallback2 responseCallback, String YdUserId, String idx) {
        // Same request as the checked variant, but without the empty or "error" screening, so
        // those values reach the server.
        RequestBean<StockGetPhoneReq.Request> reqRequestBeanDataErrorVersion = new StockGetPhoneReq();
        StockGetPhoneReq.Request request = new StockGetPhoneReq.Request().setYdUserId(YdUserId).setIdx(idx);
        reqRequestBeanDataErrorVersion.setData(request);
        reqRequestBeanDataErrorVersion.setAction("appMarket.appMarket.unencryptedPhone.query");
        reqRequestBeanDataErrorVersion.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(reqRequestBeanDataErrorVersion,true);
    }

    // 查询问题件详情
    public static void queryProblemDetail(ResponseCallback2 responseCallback, String idx, String company, String shipId) {
        // The detail is looked up by the current agent plus idx, company and shipId.
        GetProblemDetailReq.Request request = new GetProblemDetailReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setIdx(idx);
        request.setCompany(company);
        request.setShipId(shipId);
        RequestBean<GetProblemDetailReq.Request> mReq = new GetProblemDetailReq();
        mReq.setAction("appMarket.appMarket.problemShip.backShip.detail");
        mReq.setVersion("V1.0");
        mReq.setData(request);
        responseCallback.sendPostStringAsyncRequest(mReq,true);
    }

    // 查询问题件类型
    public static void queryShipBadTypes(ResponseCallback2 responseCallback, String company, int shipState) {
        // shipState is sent as the bad type, with the company and the current agentId.
        RequestBean<ProblemTypeReq.Request> mRequestBeanRequestBeanDataErrorVersion = new ProblemTypeReq();
        mRequestBeanRequestBeanDataErrorVersion.setData(new ProblemTypeReq.Request()
                .setCompany(company)
                .setBadType(shipState)
                .setAgentId(UserManager.getUser().agentId));
        mRequestBeanRequestBeanDataErrorVersion.setAction("appMarket.appMarket.problemShip.selectShipBadTypeNew");
        mRequestBeanRequestBeanDataErrorVersion.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mRequestBeanRequestBeanDataErrorVersion,true);
    }

    // 构建按运单状态查询列表的请求数据
    public static StockQueryShipListReq.Request buildShipListRequest(List<String> stateList,
                                                                     int pageNum,
                                                                     int pageSize,
                                                                     int hasSign,
                                                                     StockFilter2 filter) {
        // Only builds the request and sends nothing. Callers add their own fields and then pass it
        // to sendShipListQuery, which may still change the time range and flags. The filter
        // argument accepts SendStockFilter and StockTagCriteria objects as StockFilter2, as the
        // callers below pass them.
        StockQueryShipListReq.Request stockQueryShipListReq = new StockQueryShipListReq.Request();
        stockQueryShipListReq.setAgentId(UserManager.getUser().agentId)
                .setStates(stateList)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setHasSign(hasSign)
                .setStockFilterBean(filter);

        return stockQueryShipListReq;
    }

    public static void justSignShip(ResponseCallback2 responseCallback, OrderDetailInfoExp orderDetailInfoExp) {
        // Wraps one order so the single and batch just-sign paths send the same request shape.
        List<OrderDetailInfoExp> orderDetailInfos = new ArrayList<>();
        orderDetailInfos.add(orderDetailInfoExp);
        justSignShips(responseCallback, orderDetailInfos);
    }

    // 发送仅签收（不出库）请求
    public static void sendJustSign(ResponseCallback2 responseCallback, StockJustSignReq.Request request) {
        // Sends a prebuilt just-sign request to the sign-without-out action. The caller supplies
        // everything in the request, including the agent part.
        RequestBean<StockJustSignReq.Request> mReq = new StockJustSignReq();
        mReq.setData(request);
        mReq.setAction("appMarket.appMarket.ship.signShipNotOut340");
        mReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mReq,true);
    }

    public static void justSignShips(ResponseCallback2 responseCallback, List<OrderDetailInfoExp> orderDetailInfos) {
        // buildAgent is called after the order list is set, and its result is what sendJustSign
        // sends.
        StockJustSignReq.Request request = new StockJustSignReq.Request()
                .setOrderList(orderDetailInfos)
                .buildAgent();
        sendJustSign(responseCallback, request);
    }


    /**
     * 修改运单收件人信息
     * @param receName  收件人姓名
     * @param recePhone 收件人手机号
     * @param company   快递公司
     * @param shipId    运单号
     */
    public static void updateRecipientNamePhone(ResponseCallback2 responseCallback, String receName, String recePhone, String company,
                                                String shipId, String idx, String ydUserId,String pickCode,String deliverType,
                                                String serialNum,boolean saveAndSendSms) {
        // The agent block is filled from three separate UserManager.getUser() calls, and
        // saveAndSendSms is passed through unchanged.
        RequestBean<ModifyShipNamePhoneReq.ModifyShipNamePhoneRequest> requestBeanRequestBeanDataErrorVersion1 = new ModifyShipNamePhoneReq();
        ModifyShipNamePhoneReq.ModifyShipNamePhoneRequest updateRecePhoneRequest = new ModifyShipNamePhoneReq.ModifyShipNamePhoneRequest();
        ModifyShipNamePhoneReq.AgentInfoBean agentInfoBean = new ModifyShipNamePhoneReq.AgentInfoBean();
        agentInfoBean.setAgentId(UserManager.getUser().agentId);
        agentInfoBean.setAccountPhone(UserManager.getUser().accountPhone);
        agentInfoBean.setUserId((UserManager.getUser().userId));
        updateRecePhoneRequest.setCompany(company);
        // A null idx is sent as an empty string, as in updateRecipientPhone.
        if (idx == null) {
            updateRecePhoneRequest.setIdx("");
        } else {
            updateRecePhoneRequest.setIdx(idx);
        }
        updateRecePhoneRequest.setReceName(receName);
        updateRecePhoneRequest.setRecePhone(recePhone);
        updateRecePhoneRequest.setSaveAndSendSms(saveAndSendSms);
        updateRecePhoneRequest.setShipId(shipId);
        updateRecePhoneRequest.setYdUserId(ydUserId);
        updateRecePhoneRequest.setPickCode(pickCode);
        updateRecePhoneRequest.setDeliverType(deliverType);
        updateRecePhoneRequest.setSerialNum(serialNum);
        updateRecePhoneRequest.setMyAgentInfo(agentInfoBean);
        requestBeanRequestBeanDataErrorVersion1.setData(updateRecePhoneRequest);
        requestBeanRequestBeanDataErrorVersion1.setAction("appMarket.appMarket.ship.updateRecePhone320");
        requestBeanRequestBeanDataErrorVersion1.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBeanRequestBeanDataErrorVersion1,true);
    }


    /**
     *   查询可出库运单列表
     * @param pageNum
     * @param pageSize
     * @param pickCode 取件码
     * @param mobile   手机尾号
     * @param shipId   运单号
     * @param queryType  查询类型
     */
    public static void queryCanOutShipList(ResponseCallback2 responseCallback, int pageNum, int pageSize, String pickCode,
                                           String mobile, String shipId, int queryType) {
        RequestBean<QueryCanOutShipListReq.Request> requestRequestBeanDataErrorVersion2 = new QueryCanOutShipListReq();
        QueryCanOutShipListReq.Request queryNotoutShiplistReq = new QueryCanOutShipListReq.Request();
        // Page number and size go out as text, for example 1 and 20 become "1" and "20". mobile is
        // sent as the tail number.
        queryNotoutShiplistReq.setAgentId(UserManager.getUser().agentId)
                .setPageNum(pageNum + "")
                .setPageSize(pageSize + "")
                .setPickCode(pickCode)
                .setTailNumber(mobile)
                .setShipId(shipId)
                .setType(queryType);
        requestRequestBeanDataErrorVersion2.setData(queryNotoutShiplistReq);
        requestRequestBeanDataErrorVersion2.setAction("appMarket.appMarket.ship.listUntreatedShip");
        requestRequestBeanDataErrorVersion2.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestRequestBeanDataErrorVersion2,true);
    }


    /**
     * 查询运单明细
     * @param shipId 运单号
     * @param company 快递公司
     * @param arriveTime 入库时间
     */
    public static void queryShipDetail(ResponseCallback2 responseCallback,
                                       String shipId,
                                       String ydUserId,
                                       String company,
                                       String arriveTime,
                                       String idx,
                                       String serialNum) {
        RequestBean<QueryShipDetailReq.Request> requestRequestBeanDataErrorVersion2 = new QueryShipDetailReq();
        QueryShipDetailReq.Request queryShipDetailReq = new QueryShipDetailReq.Request();
        // The call-record flag is always true, so every detail query asks for it.
        queryShipDetailReq.setAgentId(UserManager.getUser().agentId)
                .setShipId(shipId)
                .setYdUserId(ydUserId)
                .setCompany(company)
                .setArriveTime(arriveTime)
                .setIdx(idx)
                .setSerialNum(serialNum)
                .setRueryCallRecordFlag(true);
        requestRequestBeanDataErrorVersion2.setData(queryShipDetailReq);
        requestRequestBeanDataErrorVersion2.setAction("appMarket.appMarket.ship.queryShipDetail340");
        requestRequestBeanDataErrorVersion2.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestRequestBeanDataErrorVersion2,true);
    }

    /**
     * Changes the given request in place before sending it, so the same object seen later by the
     * caller holds the filled dates and flags.
     */
    private static void sendShipListQuery(ResponseCallback2 responseCallback, StockQueryShipListReq.Request stockQueryShipListReq) {
        // 未指定时间范围时默认查询最近30天
        if (StringUtils.isEmpty(stockQueryShipListReq.startTime) || StringUtils.isEmpty(stockQueryShipListReq.endTime)) {
            // If either end is empty, both are replaced. A request with only startTime set loses
            // that start and gets now minus 30 days, with both dates formatted by
            // TimeUtil.format_02.
            Calendar calendar = Calendar.getInstance();
            stockQueryShipListReq.setEndTime(TimeUtil.format_02.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            stockQueryShipListReq.setStartTime(TimeUtil.format_02.format(calendar.getTime()));
        }
        // These two flags are forced for every list query, overriding any value a caller set on
        // the request.
        stockQueryShipListReq.threeMonthFlag = false;
        stockQueryShipListReq.queryMultiShip = true;
        RequestBean<StockQueryShipListReq.Request> mQueryShipListReq = new StockQueryShipListReq();
        mQueryShipListReq.setData(stockQueryShipListReq);
        mQueryShipListReq.setAction("appMarket.appMarket.ship.listShipByState280");
        mQueryShipListReq.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mQueryShipListReq,true);
    }

    public static void queryShipListByState(ResponseCallback2 responseCallback, String shipState, int pageNum, int pageSize, int haveSign, StockFilter2 filter) {
        // Wraps a single state in a list so the one-state and many-state queries build the same
        // request.
        List<String> stateList = new ArrayList<>();
        stateList.add(shipState);
        queryShipListByStates(responseCallback, stateList, pageNum, pageSize, haveSign, filter);
    }

    // 查询多个状态的运单
    public static void queryShipListByStates(ResponseCallback2 responseCallback, List<String> stateList, int pageNum, int pageSize, int haveSign, StockFilter2 filter) {
        // Builds with the shared defaults and sends without adding any extra filter fields.
        StockQueryShipListReq.Request stockQueryShipListReq = buildShipListRequest(stateList, pageNum, pageSize, haveSign, filter);
        sendShipListQuery(responseCallback, stockQueryShipListReq);
    }

    // 筛选查询
    public static void queryShipListByFilter(ResponseCallback2 responseCallback, List<String> stateList, int pageNum, int pageSize, int hasSign, SendStockFilter sendStockFilter) {
        // The tag and send type come from the filter object. A null sendStockFilter throws
        // NullPointerException here, before anything is sent.
        StockQueryShipListReq.Request stockQueryShipListReq = buildShipListRequest(stateList, pageNum, pageSize, hasSign, sendStockFilter)
                .setTag(sendStockFilter.tag)
                .setDeliverType(sendStockFilter.sendType);
        // outType is 1 only when the filter's own stateList is exactly ["shipment_signed"]. A null
        // list, an empty list or ["shipment_signed","x"] gives 0. The stateList parameter is not
        // consulted for this.
        if (sendStockFilter.stateList != null
                && sendStockFilter.stateList.size() == 1
                && "shipment_signed".equals(sendStockFilter.stateList.get(0))) {
            stockQueryShipListReq.outType = 1;
        } else {
            stockQueryShipListReq.outType = 0;
        }
        sendShipListQuery(responseCallback, stockQueryShipListReq);
    }

    // 标签筛选
    public static void queryShipListByFilterOptions(ResponseCallback2 responseCallback, List<String> stateList, int pageNum, int pageSize, int hasSign, StockTagCriteria stockTagCriteria) {
        // Copies the tag-criteria fields on top of the shared request before sending. Unlike
        // queryShipListByFilter, it never sets outType.
        StockQueryShipListReq.Request stockQueryShipListReq = buildShipListRequest(stateList, pageNum, pageSize, hasSign, stockTagCriteria)
                .setDeliverType(stockTagCriteria.sendType)
                .setSmsStatus(stockTagCriteria.noticeStatus)
                .setBadType(stockTagCriteria.badType)
                .setTag(stockTagCriteria.tag)
                .setTimeOutFlag(stockTagCriteria.timeOutFlag)
                .setEncryPhoneFlag(stockTagCriteria.encryPhoneFlag);
        sendShipListQuery(responseCallback, stockQueryShipListReq);
    }



    // The names the list rows, detail and out-warehouse screens call these requests by.

    public static void sendMessage(Context context, OrderDetailInfoExp order, String msgContent, Handler handler) {
        // Sends the SMS for one order, with unsupported results shown as a toast.
        resendSmsForOrder(context, order, msgContent, handler);
    }

    /**
     * Same as sendUrgeNotice(Context, ...) below; both forward to urgeNoticeOrder.
     */
    public static void sendUrge(Context context, OrderDetailInfoExp order, int selectedTypeInx, Handler handler) {
        urgeNoticeOrder(context, order, selectedTypeInx, handler);
    }

    /**
     * Overloads the private sendUrgeNotice(ResponseCallback2, List, int); Java picks this one when
     * a Context and a single order are passed.
     */
    public static void sendUrgeNotice(Context context, OrderDetailInfoExp order, int selectedTypeInx, Handler handler) {
        urgeNoticeOrder(context, order, selectedTypeInx, handler);
    }

    /**
     * Goes through the checked lookup, so an empty or "error" ydUserId only shows a toast.
     */
    public static void getRealPhone(ResponseCallback2 responseCallback, String ydUserId, String idx) {
        queryUnencryptedPhoneChecked(responseCallback, ydUserId, idx);
    }

    public static void addCallPhoneRecord(ResponseCallback2 responseCallback, String userPhone, String encryPhone,
                                          String ydUserId, String shipId, String shipIdx, String company) {
        // Forwards all seven values in the same order.
        addCallRecord(responseCallback, userPhone, encryPhone, ydUserId, shipId, shipIdx, company);
    }

    /**
     * The deliverType string is mapped to a delivery way of 2 or 1 inside changeDeliveryStatus.
     */
    public static void changeStatus(ResponseCallback2 responseCallback, String deliverType, OrderDetailInfoExp order) {
        changeDeliveryStatus(responseCallback, deliverType, order);
    }

    /**
     * Sends a one-order just-sign request.
     */
    public static void justSign(ResponseCallback2 responseCallback, OrderDetailInfoExp order) {
        justSignShip(responseCallback, order);
    }

    /**
     * sendSms is passed through and only controls the sendMsg field; the SMS mode is set either
     * way.
     */
    public static void reRuku(ResponseCallback2 responseCallback, List<ReRukuReq.Request.ItemsBean> list, boolean sendSms) {
        sendTwiceArrive(responseCallback, list, sendSms);
    }

    public static void signScan(Context context, String retryArriveFlag, String company, String pickCode, String recePhone,
                                String shipId, String ydUserId, String remark, String idx,
                                String arriveTime, String serialNum, boolean isSelectAll, Handler handler) {
        // Builds and sends one sign-scan item with notify true.
        signScanShip(context, retryArriveFlag, company, pickCode, recePhone, shipId, ydUserId, remark, idx,
                arriveTime, serialNum, isSelectAll, handler);
    }

    public static void signScanBatch(Context context, List<SignScanReq.Request.ItemsBean> dataList,
                                     boolean isSelectAll, boolean notify, Handler handler) {
        // isSelectAll both decides whether failures open the dialog and is sent negated as
        // selectAll.
        signScanShips(context, dataList, isSelectAll, notify, handler);
    }

    /**
     * Same as signScanCheck below; both trim shipId before sending.
     */
    public static void checkSignScan(ResponseCallback2 responseCallback, String company, String shipId) {
        checkSignShip(responseCallback, company, shipId);
    }

    /**
     * Same as checkSignScan; a null shipId throws NullPointerException here as well.
     */
    public static void signScanCheck(ResponseCallback2 responseCallback, String company, String shipId) {
        checkSignShip(responseCallback, company, shipId);
    }
}
