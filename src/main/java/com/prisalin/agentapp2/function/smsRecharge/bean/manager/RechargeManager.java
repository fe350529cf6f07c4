/*
 * Builds and sends the backend requests behind SMS and voice recharging: package options,
 * balances, order creation, the recharge record list, payment status refresh, payment callback and
 * a home page notice. Each static method reads the agentId, userId or phone it needs from the user
 * that UserManager.getUser() returns, except getRechargeRefreshStatus, which reads no user. It
 * fills a request-specific data object, wraps it in a RequestBean with an action name and version
 * "V1.0", and passes it to the caller's ResponseCallback2 through sendPostStringAsyncRequest.
 * Results come back asynchronously through that callback, and the class holds no state between
 * calls.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceBalanceReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.VoiceOptionReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.stock.bean.req.RechargeRecordReq;
import com.prisalin.agentapp2.stock.bean.req.RechargeRecordStatusReq;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeFilterBean;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>短信充值</p>
 */
public class RechargeManager {

    /**
     * Public string codes for the phone platform and for the ALI and WEIXIN payment channels.
     */
    public static final String PHONETYPE_ANDROID = "android";
    public static final String PAYTYPE_ALI = "alipay";
    public static final String PAYTYPE_WEIXIN = "wx";

    /**
     * 获取短信套餐选项
     *
     * @param apiCallback apiCallback
     */
    public static void getSmsOptions(ResponseCallback2 apiCallback) {
        // A logged-in user is a precondition here and in the other methods that read it, because
        // its fields are read with no null check, so a null user throws NullPointerException.
        UserInfo loginRep = UserManager.getUser();
        // The concrete request subclass is held as a RequestBean typed by its own Request payload,
        // so setData below only accepts the matching payload class.
        RequestBean<SmsOptionReq.Request> requestBean = new SmsOptionReq();
        SmsOptionReq.Request request = new SmsOptionReq.Request();
        request.setAgentId(loginRep.agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.settlement.showSetMealNew");
        requestBean.setVersion("V1.0");
        // Returns right away; the response or failure is delivered later through apiCallback.
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * @param apiCallback apiCallback
     * @param payMoney    付款金额
     * @param payMode     付款方式
     */
    public static void createSmsRechargeOrder(ResponseCallback2 apiCallback, String payMoney, String payMode, String smsCount, String freeCount, String smsRate, String sumNum, String validity, String userIp) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<RechargeSmsOrderReq.Request> requestBean = new RechargeSmsOrderReq();
        RechargeSmsOrderReq.Request request = new RechargeSmsOrderReq.Request();
        request.setAgentId(loginRep.agentId);
        request.setUserId(loginRep.userId);
        request.setPhone(loginRep.phone);
        // Fixed source code "1", also sent by the other order methods and the record list.
        request.setSource("1");
        // Money, counts, rate, total and validity arrive as strings and are copied into the
        // request unchanged, with no parsing or range check in this method.
        request.setPayMode(payMode);
        request.setPayMoney(payMoney);
        request.setSmsCount(smsCount);
        request.setFreeCount(freeCount);
        request.setSmsRate(smsRate);
        request.setSumNum(sumNum);
        // The validity argument is sent as the order's end time.
        request.setEndTime(validity);
        request.setUserIp(userIp);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.settlement.createSmsPayOrder");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * @param apiCallback apiCallback
     * @param payMode     付款方式
     */
    public static void createSmsRechargeOrder2(ResponseCallback2 apiCallback, String payMode, int packageNum, String userIp, int packageType, int id) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<RechargeSmsOrderReq.Request> requestBean = new RechargeSmsOrderReq();
        RechargeSmsOrderReq.Request outerRequest = new RechargeSmsOrderReq.Request();

        outerRequest.setAgentId(loginRep.agentId);
        outerRequest.setUserId(loginRep.userId);
        outerRequest.setPhone(loginRep.phone);
        // id, packageType and packageNum are ints, unlike the string fields of the older order
        // method.
        outerRequest.setId(id);
        outerRequest.setSource("1");
        outerRequest.setPayMode(payMode);
        outerRequest.setPackageType(packageType);
        outerRequest.setPackageNum(packageNum);
        outerRequest.setUserIp(userIp);

        requestBean.setData(outerRequest);
        if (EnvironmentConfig.isTestMode) {
            requestBean.setAction("appMarket.appMarket.settlement.createNewSmsPayOrder");
        } else {
            requestBean.setAction("appMarket.appMarket.settlement.createNewSmsPayOrder");
        }
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 获取短信余额
     *
     * @param apiCallback apiCallback
     */
    public static void getSmsBalance(ResponseCallback2 apiCallback) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<SmsBalanceReq.Request> requestBean = new SmsBalanceReq();
        SmsBalanceReq.Request request = new SmsBalanceReq.Request();
        request.setAgentId(loginRep.agentId);
        request.setUserId(loginRep.userId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.settlement.userBalanceInfo");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 通知首页更新
     *
     * @param apiCallback apiCallback
     */
    public static void noticeHomePage(ResponseCallback2 apiCallback) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<SmsBalanceReq.Request> requestBean = new SmsBalanceReq();
        SmsBalanceReq.Request request = new SmsBalanceReq.Request();
        request.setAgentId(loginRep.agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.home.noticeHomePage300");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 充值记录列表
     *
     * @param apiCallBack
     * @param pageNum
     * @param pageSize
     */
    public static void getRechargeRecordList(ResponseCallback2 apiCallBack, int pageNum, int pageSize, RechargeFilterBean bean) {

        UserInfo loginRep = UserManager.getUser();

        RequestBean<RechargeRecordReq.Request> requestBean = new RechargeRecordReq();
        RechargeRecordReq.Request requestData = new RechargeRecordReq.Request();
        // The setters on RechargeRecordReq.Request chain, so the whole payload is built in one
        // expression.
        requestData.setAgentId(loginRep.agentId)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setSource("1")
                .setDate(bean.getDateStr())
                .setPayType(bean.mode)
                .setFeeType(bean.type);
        requestBean.setData(requestData);
        requestBean.setAction("appMarket.appMarket.settlement.overview.list");
        requestBean.setVersion("V1.0");
        apiCallBack.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 充值记录刷新状态
     *
     * @param apiCallBack
     */
    public static void getRechargeRefreshStatus(ResponseCallback2 apiCallBack, String feeType, String recordId) {
        RequestBean<RechargeRecordStatusReq.Request> requestBean = new RechargeRecordStatusReq();

        RechargeRecordStatusReq.Request requestData = new RechargeRecordStatusReq.Request();
        requestData.setFeeType(feeType).setRecordId(recordId);
        requestBean.setData(requestData);
        requestBean.setAction("appMarket.appMarket.settlement.refreshPayStatus");
        requestBean.setVersion("V1.0");
        apiCallBack.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 支付回调
     *
     * @param apiCallBack
     */
    public static void payCallBack(ResponseCallback2 apiCallBack, String feeType, String recordId) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<RechargeRecordReq.Request> requestBean = new RechargeRecordReq();

        RechargeRecordReq.Request requestData = new RechargeRecordReq.Request();
        requestData.setAgentId(loginRep.agentId)
                .setFeeType(feeType)
                .setRecordId(recordId);
        requestBean.setData(requestData);
        requestBean.setAction("appMarket.appMarket.settlement.payCallBack");
        requestBean.setVersion("V1.0");
        apiCallBack.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 获取语音余额
     *
     * @param apiCallback apiCallback
     */
    public static void getVoiceBalance(ResponseCallback2 apiCallback) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<VoiceBalanceReq.Request> requestBean = new VoiceBalanceReq();
        VoiceBalanceReq.Request request = new VoiceBalanceReq.Request();
        request.setAgentId(loginRep.agentId);
        request.setUserId(loginRep.userId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentVoiceTrade.voiceCountUsable");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 语音套餐选项
     *
     * @param apiCallback apiCallback
     */
    public static void getVoiceOptions(ResponseCallback2 apiCallback) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<VoiceOptionReq.Request> requestBean = new VoiceOptionReq();
        VoiceOptionReq.Request request = new VoiceOptionReq.Request();
        request.setAgentId(loginRep.agentId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.agentVoiceTrade.queryVoiceSetMeal270");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 创建语音套餐订单
     *
     * @param apiCallback apiCallback
     * @param payMoney    付款金额
     * @param payMode     付款方式
     */
    public static void createVoiceRechargeOrder(ResponseCallback2 apiCallback, String payMoney, String payMode, String voiceCount, String freeCount, String voiceRate, String sumNum, String validity, String userIp) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<RechargeVoiceOrderReq.Request> requestBean = new RechargeVoiceOrderReq();
        RechargeVoiceOrderReq.Request request = new RechargeVoiceOrderReq.Request();
        request.setAgentId(loginRep.agentId);
        request.setUserId(loginRep.userId);
        request.setPhone(loginRep.phone);
        request.setSource("1");
        request.setPayMode(payMode);
        request.setPayMoney(payMoney);
        request.setVoiceCount(voiceCount);
        request.setFreeCount(freeCount);
        request.setVoiceRate(voiceRate);
        request.setSumNum(sumNum);
        request.setEndTime(validity);
        request.setUserIp(userIp);
        requestBean.setData(request);
        // Sent to the agentVoiceTrade action group, not the settlement actions used for SMS
        // orders.
        requestBean.setAction("appMarket.appMarket.agentVoiceTrade.prisalinPayCreateOrder");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Package-based voice order, built with the same RechargeSmsOrderReq types and fields as
     * createSmsRechargeOrder2. It differs only in the action name, which this method picks by
     * environment.
     */
    public static void createVoiceRechargeOrder2(ResponseCallback2 apiCallback, String payMode, int packageNum, String userIp, int packageType, int id) {
        UserInfo loginRep = UserManager.getUser();
        RequestBean<RechargeSmsOrderReq.Request> requestBean = new RechargeSmsOrderReq();
        RechargeSmsOrderReq.Request outerRequest = new RechargeSmsOrderReq.Request();

        outerRequest.setAgentId(loginRep.agentId);
        outerRequest.setUserId(loginRep.userId);
        outerRequest.setPhone(loginRep.phone);
        outerRequest.setId(id);
        outerRequest.setSource("1");
        outerRequest.setPayMode(payMode);
        outerRequest.setPackageType(packageType);
        outerRequest.setPackageNum(packageNum);
        outerRequest.setUserIp(userIp);

        requestBean.setData(outerRequest);
        // EnvironmentConfig.isTestMode is read on every call, so the chosen action follows the
        // flag's value at that moment: the uat voice action when true, the "270" one otherwise.
        if (EnvironmentConfig.isTestMode) {
            requestBean.setAction("appMarket.appMarket.agentVoiceTrade.uat.voicePayCreateOrder");
        } else {
            requestBean.setAction("appMarket.appMarket.agentVoiceTrade.voicePayCreateOrder270");
        }
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

}
