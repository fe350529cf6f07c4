/*
 * Turns shop order actions into network calls: each static method builds the matching request
 * payload, fills identity fields from UserManager.getUser(), wraps the payload in its RequestBean
 * subclass with an action name and version "V1.0", and passes the wrapper to the caller's
 * ResponseCallback2 through sendPostStringAsyncRequest. None of the methods returns a result,
 * because replies arrive later through that callback. The class keeps no state of its own and
 * reads the user fresh on each call, so a user must be present before any method runs. The public
 * string constants are not read inside this class; callers pass them in, for example SHOP_WAIT_PAY
 * "1" as a status.
 */
package com.prisalin.agentapp2.function.shop.order.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.ChangeAddressReq;
import com.prisalin.agentapp2.function.shop.order.net.CheckSkuReq;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderDetailReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListReq;
import com.prisalin.agentapp2.function.shop.order.net.LogisticRouteReq;
import com.prisalin.agentapp2.function.shop.order.net.PayShopOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectReq;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class ShopManager {

    /**
     * 全部订单
     */
    public static final String SHOP_ALL = "-1";

    /**
     * 待付款
     */
    public static final String SHOP_WAIT_PAY = "1";

    /**
     * 待发货
     */
    public static final String SHOP_WAIT_SEND = "2";

    /**
     * 待收货
     */
    public static final String SHOP_WAIT_COLLECT = "3";

    /**
     * 已完成
     */
    public static final String SHOP_HAS_COMPLETE = "4";

    //支付宝
    public static final String PAYTYPE_ALI = "alipay";

    //微信
    public static final String PAYTYPE_WEIXIN = "wx";

    /**
     * 根据订单状态获取订单列表
     */
    public static void getListByState(ResponseCallback2 callback, String status, String pageNum, String pageSize) {
        // getUser() is dereferenced immediately, so it must return a non-null user or this line
        // throws NullPointerException. pageNum and pageSize go out as the strings given, for
        // example "1" and "20", with no parsing or range check here.
        GetShopOrderListReq.Request request = new GetShopOrderListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        // The status is sent exactly as given, for example SHOP_ALL "-1" or SHOP_WAIT_SEND "2",
        // and no value is validated here.
        request.setStatus(status);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        RequestBean<GetShopOrderListReq.Request> req = new GetShopOrderListReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.queryAllAppOrder");
        req.setVersion("V1.0");
        // The method returns right after this call, and the outcome reaches the callback later, so
        // code that follows a call here cannot rely on the reply.
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 获取售后订单列表
     */
    public static void getCancelList(ResponseCallback2 callback, String pageNum, String pageSize) {
        // Reuses the list request type but never sets a status, so only the action name separates
        // this query from getListByState.
        GetShopOrderListReq.Request request = new GetShopOrderListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        RequestBean<GetShopOrderListReq.Request> req = new GetShopOrderListReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.queryCancelOrder");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 获取订单中的地址
     */
    public static void getOrderAddress(ResponseCallback2 callback) {
        // Only agentId is sent, with no operator block, unlike getOrderLogistics and checkOrder.
        GetAddressReq.Request request = new GetAddressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<GetAddressReq.Request> req = new GetAddressReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.addressController.getUserAddress");
        // Every method here hardcodes version "V1.0", so moving to another service version means
        // editing each method.
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 获取物流
     */
    public static void getOrderLogistics(ResponseCallback2 callback, String trackNum) {
        // The operator fields are copied from the current user. trackNum comes from the caller
        // unchanged, so an empty or null tracking number is sent as it is.
        LogisticRouteReq.Request request = new LogisticRouteReq.Request();
        LogisticRouteReq.Request.OperatorBean operator = new LogisticRouteReq.Request.OperatorBean();
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setUserId(UserManager.getUser().userId);
        request.setOperator(operator);
        request.setTrackNum(trackNum);
        RequestBean<LogisticRouteReq.Request> req = new LogisticRouteReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.logistic.queryLogistics");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 保存收货地址
     */
    public static void saveOrderAddress(ResponseCallback2 callback, String name, String phone, String province, String city, String county, String address) {
        // The parameter order here is name, phone, province, city, county, address, while
        // sureOrder takes province, city, county, address, name, phone. All of them are Strings,
        // so swapped arguments still compile and send the wrong data.
        ChangeAddressReq.Request request = new ChangeAddressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setReceiveName(name);
        request.setReceivePhone(phone);
        request.setProvince(province);
        request.setCity(city);
        request.setCounty(county);
        request.setAddress(address);
        RequestBean<ChangeAddressReq.Request> req = new ChangeAddressReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.addressController.updateUserAddress");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 校验商品是否还有库存
     */
    public static void checkOrder(ResponseCallback2 callback, List<CheckSkuReq.Request.SkuAmountBean> list) {
        // The caller's list is stored by reference, so it must be complete before this call. An
        // empty list is passed along unchanged.
        CheckSkuReq.Request request = new CheckSkuReq.Request();
        CheckSkuReq.Request.OperatorBean operator = new CheckSkuReq.Request.OperatorBean();
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setUserId(UserManager.getUser().userId);
        request.setOperator(operator);
        request.setSkuAmount(list);
        RequestBean<CheckSkuReq.Request> req = new CheckSkuReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.sku.checkSkuAmount");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 提交订单
     */
    public static void sureOrder(ResponseCallback2 callback, String province, String city, String county, String address, String name, String phone, List<SureOrderReq.Request.OrdersBean> list) {
        // This is the only method here that also sends agentName. The order of the setters does
        // not matter, since nothing is sent before the final call.
        SureOrderReq.Request request = new SureOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        SureOrderReq.Request.OperatorBean operator = new SureOrderReq.Request.OperatorBean();
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setUserId(UserManager.getUser().userId);
        request.setOperator(operator);
        // The orders list goes in by reference, so every OrdersBean and its goods must be built
        // before calling.
        request.setOrders(list);
        request.setAddress(address);
        request.setProvince(province);
        request.setCity(city);
        request.setCounty(county);
        request.setReceiveName(name);
        request.setReceivePhone(phone);
        RequestBean<SureOrderReq.Request> req = new SureOrderReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.placeOrder");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据订单支付
     */
    public static void payShopOrder(ResponseCallback2 callback, int goodsCount, ArrayList<String> arr_orderIds, String payMode, double payMoney, String remark, String userIp) {
        // Phone and userId come from the user record rather than from arguments, and source is
        // fixed to "1". goodsCount and payMoney are sent as given, with no check that they match
        // the listed orders.
        PayShopOrderReq.Request request = new PayShopOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setGoodsCount(goodsCount);
        request.setOrderIds(arr_orderIds);
        request.setPayMode(payMode);
        request.setPayMoney(payMoney);
        request.setPhone(UserManager.getUser().accountPhone);
        request.setRemark(remark);
        request.setSource("1");
        request.setUserId(UserManager.getUser().userId);
        if (UserManager.getUser().userId.length() != 6) {
            request.setUserId("123456");
        }
        request.setUserIp(userIp);
        RequestBean<PayShopOrderReq.Request> req = new PayShopOrderReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.buy.paymentOrder");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据订单id取消订单
     */
    public static void cancelOrder(ResponseCallback2 callback, List<String> arr_orderIds) {
        // The operator is filled after the request is built but before setOperator. Because
        // setOperator keeps the reference, the order of these steps does not change what is sent.
        CancelOrderReq.Request request = new CancelOrderReq.Request();
        CancelOrderReq.Request.OperatorBean operator = new CancelOrderReq.Request.OperatorBean();
        request.setOrderIds(arr_orderIds);
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setUserId(UserManager.getUser().userId);
        if (UserManager.getUser().userId.length() != 6) {
            operator.setUserId("123456");
        }
        request.setOperator(operator);
        RequestBean<CancelOrderReq.Request> req = new CancelOrderReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.cancelOrder");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据订单id确认收货
     */
    public static void sureCollect(ResponseCallback2 callback, String idx) {
        // Takes a single order id, unlike the id list in cancelOrder. The operator block matches
        // the one in getOrderLogistics.
        SureCollectReq.Request request = new SureCollectReq.Request();
        SureCollectReq.Request.OperatorBean operator = new SureCollectReq.Request.OperatorBean();
        request.setIdx(idx);
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setUserId(UserManager.getUser().userId);
        request.setOperator(operator);
        RequestBean<SureCollectReq.Request> req = new SureCollectReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.confirmReceipt");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据订单id取订单详情
     */
    public static void getOrderDetailById(ResponseCallback2 callback, String idx) {
        // Sends only agentId and the order id, with no operator block.
        GetShopOrderDetailReq.Request request = new GetShopOrderDetailReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setIdx(idx);
        RequestBean<GetShopOrderDetailReq.Request> req = new GetShopOrderDetailReq();
        req.setData(request);
        req.setAction("shopMarket.shopMarket.order.queryOneOrder");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 申请售后
     */
    public static void applyRefund(ResponseCallback2 callback, String idx) {
        // Builds the same shape as sureCollect, an id plus an operator, with the caller's order id
        // in idx.
        ApplyRefundReq.Request request = new ApplyRefundReq.Request();
        ApplyRefundReq.Request.OperatorBean operator = new ApplyRefundReq.Request.OperatorBean();
        request.setIdx(idx);
        operator.setAgentId(UserManager.getUser().agentId);
        operator.setAccountPhone(UserManager.getUser().accountPhone);
        operator.setUserId(UserManager.getUser().userId);
        request.setOperator(operator);
        RequestBean<ApplyRefundReq.Request> req = new ApplyRefundReq();
        req.setData(request);
        req.setAction("");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

}
