/*
 * Builds and sends the server requests behind the pickup-order screens. These cover binding
 * accounts and couriers, placing and editing orders, addresses, dictionary lookups, order lists,
 * printing, phone decoding and real-name checks. Every public method is static and follows one
 * pattern: fill a typed Request from its arguments and from the user returned by
 * UserManager.getUser() at call time, wrap it in the matching RequestBean subclass with an action
 * path and version "V1.0", and pass it to the caller's ResponseCallback2 through
 * sendPostStringAsyncRequest(data, true). The class holds no fields, so the current user is the
 * only shared state, and nothing here enforces a call order between methods; replies reach the
 * caller only through the callback it passes in.
 */
package com.prisalin.agentapp2.function.takeexpress.net.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.common.net.ActionConstant;
import com.prisalin.agentapp2.function.mine.net.AddPicToOrderReq;
import com.prisalin.agentapp2.function.mine.net.MerchAddReceiverReq;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.BindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.BindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.ChangeAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckIdReq;
import com.prisalin.agentapp2.function.takeexpress.net.DeleteAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetCollectSettingReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetHandingTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetIdTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderInfoByZJMReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListReq;
import com.prisalin.agentapp2.function.takeexpress.net.LogisticInfoReq;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcReq;
import com.prisalin.agentapp2.function.takeexpress.net.OpenRegisterMailReq;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightReq;
import com.prisalin.agentapp2.function.takeexpress.net.RefuseOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.RepeatPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneReq;
import com.prisalin.agentapp2.function.takeexpress.net.SheetPrintContentReq;
import com.prisalin.agentapp2.function.takeexpress.net.ShipIdReq;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoCheckReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdatePromiseTimeReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.bean.DataBeans;
import com.prisalin.agentapp2.send.bean.request.AddressCheckReq;
import com.prisalin.agentapp2.send.bean.request.MailOrderMultiReq;
import com.prisalin.agentapp2.send.bean.request.SendMultiDataBean;
import com.prisalin.agentapp2.send.net.AreaNewRes;
import com.prisalin.agentapp2.send.net.BatchCancelReq;
import com.prisalin.agentapp2.send.net.PhoneDecodeBatchReq;
import com.prisalin.agentapp2.send.net.PhoneDecodeReq;
import com.prisalin.agentapp2.send.net.SendMultiRegReq;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取取件上门下单数据
 */
public class TakeExpressManager {

    /**
     * 查询代理点余额数量
     *
     * @param responseCallback
     */
    public static void queryOrderBlance(ResponseCallback2 responseCallback) {
        // The only input is the current user's agentId. The CheckBindBusinessReq body is reused by
        // several checks below, so only the action string tells the server which query to run.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.CheckAgentBalanceNum");
        data.setVersion("V1.0");
        // As in every method here, the request is handed to the caller's callback with the flag
        // true, and nothing is returned; the balance arrives only through responseCallback.
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 获取寄件来源
     *
     * @param responseCallback
     */
    public static void queryOrderSource(ResponseCallback2 responseCallback) {
        // Shares the action getAgentShipSource141 with checkBindVIP. The two differ only in body
        // type: CheckBindBusinessReq here and CheckBindVIPReq there, each carrying just agentId.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail141.getAgentShipSource141");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 设置寄件来源
     *
     * @param responseCallback
     * @param password
     * @param shipSource
     * @param account
     */
    public static void setOrderSource(ResponseCallback2 responseCallback, String password, String shipSource, String account) {
        // Sends account, password and shipSource to saveShipSource. setOrderSourceDeliver uses the
        // same action with shipSource fixed to "2" and branch and courier fields instead of
        // account and password, so both paths write the same server setting.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccount(account);
        request.setPassword(password);
        request.setShipSource(shipSource);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.saveShipSource");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 绑定揽收业务员
     */
    public static void setOrderSourceDeliver(ResponseCallback2 responseCallback, String branchId, String branchName, String ywyId, String ywyName, String ywyPhone, String yzm) {
        // Branch, ywy and yzm values are copied from the arguments unchanged, with no empty
        // checks, so a null argument reaches the setter as null.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setBranchId(branchId);
        request.setBranchName(branchName);
        request.setYwyId(ywyId);
        request.setYwyName(ywyName);
        request.setYzm(yzm);
        request.setYwyPhone(ywyPhone);
        // The source is fixed to "2" whatever the caller chose, so this method can only save that
        // one source. Account and password stay unset on this request.
        request.setShipSource("2");
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.saveShipSource");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 获取云电码是否存在
     *
     * @param responseCallback
     */
    public static void checkBindingCode(ResponseCallback2 responseCallback) {
        // Sends only agentId to the CheckYdCompany action; the existence result comes back through
        // responseCallback.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.CheckYdCompany");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 是否绑定云电账号
     *
     * @param responseCallback
     */
    public static void checkBindVIP(ResponseCallback2 responseCallback) {
        // Uses the same action as queryOrderSource but wraps a CheckBindVIPReq.Request. Editing
        // the action string in one method does not change the other.
        CheckBindVIPReq.Request request = new CheckBindVIPReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindVIPReq.Request> data = new CheckBindVIPReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail141.getAgentShipSource141");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 判断是否绑定网点
     *
     * @param responseCallback
     */
    public static void CheckBranchAndAssign(ResponseCallback2 responseCallback) {
        // Sends only agentId to CheckBranchAndAssign; the method is called by this exact
        // capitalised name.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.CheckBranchAndAssign");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 判断是否绑定揽件员
     *
     * @param responseCallback
     */
    public static void checkBindSalesman(ResponseCallback2 responseCallback) {
        // Sends agentId to mailSet.CheckBindCourier. checkBindBusiness sends the same body to
        // courier.checkAgentBindCourier instead, so the caller picks which server check runs by
        // choosing the method.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.CheckBindCourier");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }



    /**
     * 绑定揽件员
     */
    public static void bindBusiness(ResponseCallback2 responseCallback, String courierName, String courierId, String agentBranchId, String agentBranchName) {
        // Agent id and name come from the current user; branch and courier values come from the
        // arguments.
        BindBusinessReq.Request request = new BindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setAgentBranchId(agentBranchId);
        request.setAgentBranchName(agentBranchName);
        // The courier branch id and name are filled from agentBranchId and agentBranchName, so the
        // agent and courier branch fields are always equal in this request.
        request.setCourierBranchId(agentBranchId);
        request.setCourierBranchName(agentBranchName);
        request.setCourierId(courierId);
        request.setCourierName(courierName);
        RequestBean<BindBusinessReq.Request> data = new BindBusinessReq();
        data.setData(request);
        // cancelBindBusiness builds the identical body; this action, agentBindCourier under
        // courier, is the only difference between binding and unbinding.
        data.setAction("mailingMarket.mailingMarket.courier.agentBindCourier");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);

    }

    /**
     * 解绑揽件员
     */
    public static void cancelBindBusiness(ResponseCallback2 responseCallback, String courierName, String courierId, String agentBranchId, String agentBranchName) {
        // Field for field the same body as bindBusiness, courier branch again copied from the
        // agent branch. Only the action agentRemoveCourier tells the server this is an unbind.
        BindBusinessReq.Request request = new BindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setAgentBranchId(agentBranchId);
        request.setAgentBranchName(agentBranchName);
        request.setCourierBranchId(agentBranchId);
        request.setCourierBranchName(agentBranchName);
        request.setCourierId(courierId);
        request.setCourierName(courierName);
        RequestBean<BindBusinessReq.Request> data = new BindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.courier.agentRemoveCourier");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);

    }

    /**
     * 检查是否绑定揽件员
     *
     * @param responseCallback
     */
    public static void checkBindBusiness(ResponseCallback2 responseCallback) {
        // Sends agentId to courier.checkAgentBindCourier; see checkBindSalesman for the other
        // courier-binding check under mailSet.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.courier.checkAgentBindCourier");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 代理点绑定揽件员
     *
     * @param responseCallback
     */
    public static void agentBindCourier(ResponseCallback2 responseCallback, String agentBranchName, String agentBranchId, String courierBranchId, String courierBranchName, String bindingState, String courierId, String courierName) {
        // Unlike bindBusiness, the courier branch is passed separately rather than copied from the
        // agent branch, bindingState is sent, and the body is a CheckBindBusinessReq. The action
        // is mailSet.agentBindCourier, not courier.agentBindCourier.
        CheckBindBusinessReq.Request request = new CheckBindBusinessReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentBranchId(agentBranchId);
        request.setAgentBranchName(agentBranchName);
        request.setCourierBranchId(courierBranchId);
        request.setCourierBranchName(courierBranchName);
        request.setAgentName(UserManager.getUser().agentName);
        // bindingState is passed through as a string without checks, so its allowed values are
        // whatever the server accepts.
        request.setBindingState(bindingState);
        request.setCourierId(courierId);
        request.setCourierName(courierName);
        RequestBean<CheckBindBusinessReq.Request> data = new CheckBindBusinessReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.agentBindCourier");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 下单
     *
     * @param responseCallback
     */
    public static void takeExpressPlaceOrderPc(ResponseCallback2 responseCallback, String estimateCost, String itemRemark, int itemType, String realWeight, String receiverAddress, String receiverCity, String receiverCityName, String receiverCounty, String receiverCountyName, String receiverProvince, String receiverProvinceName, String receiverName, String receiverPhone, String remark, String salesmanId, String salesmanName, String salesmanPhone, String senderAddress, String senderCity, String senderCityName, String senderCounty, String senderCountyName, String senderProvince, String senderProvinceName, String senderName, String senderPhone, String size, String mailType, String orderCode, String agreementId, String typeInsured, String valueInsured, String priceInsured, String picture1, String picture2, String typePri, String typeZcw) {
        // Agent and branch come from the user snapshot; all order details come from arguments.
        // Each address part is sent as both a code and a name, for receiver and sender alike.
        MailOrderPcReq.Request request = new MailOrderPcReq.Request();
        // Reading the user once keeps agent and branch fields from a single UserInfo within this
        // request, whereas many other methods call getUser() again for each field.
        UserInfo userInfo = UserManager.getUser();
        request.setAgentId(userInfo.agentId);
        request.setAgentName(userInfo.agentName);
        request.setBranchId(userInfo.branchId);
        request.setBranchName(userInfo.branchName);
        request.setEstimateCost(estimateCost);
        request.setItemRemark(itemRemark);
        // itemType is the only int among the order fields; the others, including weight, cost and
        // size, are sent as the strings the caller supplied without parsing.
        request.setItemType(itemType);
        request.setRealWeight(realWeight);
        request.setReceiverAddress(receiverAddress);
        request.setReceiverCity(receiverCity);
        request.setReceiverCityName(receiverCityName);
        request.setReceiverCounty(receiverCounty);
        request.setReceiverCountyName(receiverCountyName);
        request.setReceiverProvince(receiverProvince);
        request.setReceiverProvinceName(receiverProvinceName);
        request.setReceiverName(receiverName);
        request.setReceiverPhone(receiverPhone);
        request.setRemark(remark);
        request.setSalesmanId(salesmanId);
        request.setSalesmanName(salesmanName);
        request.setSalesmanPhone(salesmanPhone);
        request.setSenderAddress(senderAddress);
        request.setSenderCity(senderCity);
        request.setSenderCityName(senderCityName);
        request.setSenderCountyName(senderCityName);
        request.setSenderCounty(senderCounty);
        request.setSenderCountyName(senderCountyName);
        request.setSenderProvince(senderProvince);
        request.setSenderProvinceName(senderProvinceName);
        request.setSenderName(senderName);
        request.setSenderPhone(senderPhone);
        request.setSize(size);
        request.setMailType(mailType);
        // Fields up to here are set unconditionally, so null or empty arguments are passed to the
        // setters as they are; only the fields below are filtered.
        request.setOrderCode(orderCode);

        // Optional fields are set only when StringUtils.isEmpty is false, so an empty argument
        // leaves the request field at its default instead of being set to the empty value.
        if (!StringUtils.isEmpty(agreementId)) {
            request.setAgreementId(agreementId);
        }
        if (!StringUtils.isEmpty(typeInsured)) {
            request.setTypeInsured(typeInsured);
        }
        if (!StringUtils.isEmpty(valueInsured)) {
            request.setValueInsured(valueInsured);
        }
        // A non-empty priceInsured, typePri or typeZcw each sets isIncrement to "1"; typeInsured
        // and valueInsured alone never do. Example: typeInsured "1", valueInsured "500",
        // priceInsured "" leaves isIncrement unset, while priceInsured "3" sets it to "1". When
        // all three are empty, setIsIncrement is never called.
        if (!StringUtils.isEmpty(priceInsured)) {
            request.setPriceInsured(priceInsured);
            request.setIsIncrement("1");
        }
        if (!StringUtils.isEmpty(typePri)) {
            request.setTypePri(typePri);
            request.setIsIncrement("1");
        }
        if (!StringUtils.isEmpty(typeZcw)) {
            request.setTypeZcw(typeZcw);
            request.setIsIncrement("1");
        }

        // Pictures follow the same rule: an empty picture1 or picture2 is left off the request
        // rather than sent.
        if (!StringUtils.isEmpty(picture1)) {
            request.setPicture1(picture1);
        }
        if (!StringUtils.isEmpty(picture2)) {
            request.setPicture2(picture2);
        }
        RequestBean<MailOrderPcReq.Request> data = new MailOrderPcReq();
        data.setData(request);
        // newMail.order.mailOrder is the single-order action; takeExpressPlaceOrderPcMulti uses
        // batchMailOrder for many orders in one request.
        data.setAction("mailingMarket.mailingMarket.newMail.order.mailOrder");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 打印
     *
     * @param responseCallback
     */
    public static void takeExpressPrintOrder(ResponseCallback2 responseCallback, TakeExpressPrintOrderReq.Request.DataInfo data) {

        // Wraps the one DataInfo into a one-element datas list for printOrderImmediately, with
        // agent and branch taken from one UserInfo read.
        TakeExpressPrintOrderReq.Request request = new TakeExpressPrintOrderReq.Request();
        UserInfo userInfo = UserManager.getUser();
        request.setAgentId(userInfo.agentId);
        request.setAgentName(userInfo.agentName);
        request.setBranchId(userInfo.branchId);
        request.setBranchName(userInfo.branchName);
        // These setters change the caller's DataInfo object itself, so after the call the
        // passed-in data holds the current user's salesman id, name and phone. The same values are
        // also set on the outer request.
        data.setSalesmanId(UserManager.getUser().salesmanId);
        data.setSalesmanName(UserManager.getUser().salesmanName);
        data.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        // A new list is created on each call, so the request never carries entries from an earlier
        // print.
        List<TakeExpressPrintOrderReq.Request.DataInfo> list = new ArrayList<>();
        list.add(data);
        request.setDatas(list);
        RequestBean<TakeExpressPrintOrderReq.Request> dataBean = new TakeExpressPrintOrderReq();
        dataBean.setData(request);
        dataBean.setAction("mailingMarket.mailingMarket.newPrint.print.printOrderImmediately");
        dataBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(dataBean, true);
    }

    /**
     * 开通寄件
     *
     * @param responseCallback
     */
    public static void openRegisterMail(ResponseCallback2 responseCallback) {
        // Address, city, county and province come from the stored UserInfo, not from arguments, so
        // what is sent is whatever the user profile holds at call time.
        OpenRegisterMailReq.Request request = new OpenRegisterMailReq.Request();
        UserInfo userInfo = UserManager.getUser();
        request.setAgentId(userInfo.agentId);
        request.setAgentName(userInfo.agentName);
        request.setAddress(userInfo.address);
        request.setCity(userInfo.city);
        request.setCounty(userInfo.county);
        request.setProvince(userInfo.province);
        RequestBean<OpenRegisterMailReq.Request> data = new OpenRegisterMailReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.lowerOrder.OpenRegisterMail");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 绑定云电账号
     *
     * @param responseCallback
     */
    public static void bindVIP(ResponseCallback2 responseCallback, String account, String password) {
        // Account and password go to appMarket.agentUser.bindAccount, a different action prefix
        // from the mailingMarket actions used by most methods here.
        BindVIPReq.Request request = new BindVIPReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccount(account);
        request.setPassword(password);
        RequestBean<BindVIPReq.Request> data = new BindVIPReq();
        data.setData(request);
        data.setAction("appMarket.appMarket.agentUser.bindAccount");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 获取物流信息
     *
     * @param responseCallback
     */
    public static void getOrderLogisticInfo(ResponseCallback2 responseCallback, String orderId) {
        // Uses no user fields; the orderId alone selects the order whose logistic info is
        // returned.
        LogisticInfoReq.Request request = new LogisticInfoReq.Request();
        request.setOrderId(orderId);
        RequestBean<LogisticInfoReq.Request> data = new LogisticInfoReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.logistic.pcappLogisticInfo");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 保存地址
     *
     * @param responseCallback
     */
    public static void saveAddress(ResponseCallback2 responseCallback, int type, String name, String phone, String address, String province, String provinceName, String city, String cityName, String county, String countyName) {
        // type is passed through unchanged and isDefault is always "0", so an address saved here
        // is never sent as a default address.
        SaveAddressReq.Request request = new SaveAddressReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setType(type);
        request.setName(name);
        request.setPhone(phone);
        request.setIsDefault("0");
        request.setCity(city);
        request.setCityName(cityName);
        request.setCounty(county);
        request.setCountyName(countyName);
        request.setProvince(province);
        request.setProvinceName(provinceName);

        request.setAddress(address);
        RequestBean<SaveAddressReq.Request> data = new SaveAddressReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail139.saveAddress139");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 修改地址
     *
     * @param responseCallback
     */
    public static void updateAddress(ResponseCallback2 responseCallback, String addressId, String name, String phone, String maskPhone, String address, String province, String provinceName, String city, String cityName, String county, String countyName) {
        // Unlike saveAddress, this sends no agentId and no type. addressId identifies the stored
        // record, and maskPhone is sent alongside the plain phone.
        UpdateAddressReq.Request request = new UpdateAddressReq.Request();
        request.setAddressId(addressId);
        request.setName(name);
        request.setPhone(phone);
        request.setMaskPhone(maskPhone);
        request.setCity(city);
        request.setCityName(cityName);
        request.setCounty(county);
        request.setCountyName(countyName);
        request.setProvince(province);
        request.setProvinceName(provinceName);

        request.setAddress(address);
        RequestBean<UpdateAddressReq.Request> data = new UpdateAddressReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail139.updateAddress139");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 删除地址
     *
     * @param responseCallback
     */
    public static void deleteAddress(ResponseCallback2 responseCallback, String addressId) {
        // Only addressId is sent; no user fields are attached.
        DeleteAddressReq.Request request = new DeleteAddressReq.Request();
        request.setAddressId(addressId);
        RequestBean<DeleteAddressReq.Request> data = new DeleteAddressReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail139.deleteAddress");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 地址解析
     *
     * @param responseCallback
     */
    public static void resolveAddress(ResponseCallback2 responseCallback, String address) {
        // Sends one free-text address for parsing; resolveMultiAddress does the same for a list in
        // a single request.
        ResolveAddressReq.Request request = new ResolveAddressReq.Request();
        request.setAddress(address);
        RequestBean<ResolveAddressReq.Request> data = new ResolveAddressReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail142.address.resolveAddress142");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 批量地址解析
     *
     * @param responseCallback
     */
    public static void resolveMultiAddress(ResponseCallback2 responseCallback, List<String> addressList) {
        // The whole list goes in one request under the batchResolveAddress142 action, using the
        // SendMultiRegReq body from the send package.
        SendMultiRegReq.Request request = new SendMultiRegReq.Request();
        request.setAddressList(addressList);
        RequestBean<SendMultiRegReq.Request> data = new SendMultiRegReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail142.address.batchResolveAddress142");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 获取返显数据
     *
     * @param responseCallback
     */
    public static void getPrintOrderInfo(ResponseCallback2 responseCallback, String isItemRemark, String isPayfee, String isRemark) {
        // getPrintOrderInfo and setPrintOrderInfo build the identical body from the same three
        // flags, so the read call also sends flag values. Only the action differs:
        // getOrderSettingInfo here and settingOrderInfo below.
        SheetPrintContentReq.Request request = new SheetPrintContentReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setIsItemRemark(isItemRemark);
        request.setIsPayfee(isPayfee);
        request.setIsRemark(isRemark);
        RequestBean<SheetPrintContentReq.Request> data = new SheetPrintContentReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail138.getOrderSettingInfo");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 设置返显数据
     *
     * @param responseCallback
     */
    public static void setPrintOrderInfo(ResponseCallback2 responseCallback, String isItemRemark, String isPayfee, String isRemark) {
        // Same body as getPrintOrderInfo; the settingOrderInfo action is what makes the server
        // store the three flags for this agentId.
        SheetPrintContentReq.Request request = new SheetPrintContentReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setIsItemRemark(isItemRemark);
        request.setIsPayfee(isPayfee);
        request.setIsRemark(isRemark);
        RequestBean<SheetPrintContentReq.Request> data = new SheetPrintContentReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail138.settingOrderInfo");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /** The same change without a remark, as the older detail screens send it. */
    public static void updateOrderInfo(ResponseCallback2 responseCallback, String itemRemark, String orderId, String realCost, String realWeight, String size) {
        // Delegates with remark set to null, so the full overload passes null to setRemark.
        updateOrderInfo(responseCallback, itemRemark, orderId, realCost, realWeight, size, null);
    }

    /***
     * 电子面单信息修改
     */
    public static void updateOrderInfo(ResponseCallback2 responseCallback, String itemRemark, String orderId, String realCost, String realWeight, String size, String remark) {
        // accountPhone is the current salesman phone, and the remaining values are passed through
        // unchanged.
        UpdateOrderInfoReq.Request request = new UpdateOrderInfoReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccountPhone(UserManager.getUser().salesmanPhone);
        // itemType is always "8" here whatever the order's item type is; unlike the order
        // placement, it is a string.
        request.setItemType("8");
        request.setItemRemark(itemRemark);
        request.setOrderId(orderId);
        request.setRealCost(realCost);
        request.setRealWeight(realWeight);
        request.setRemark(remark);
        request.setSize(size);

        RequestBean<UpdateOrderInfoReq.Request> data = new UpdateOrderInfoReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.updateOrderInfo");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 查询物品类型
     *
     * @param responseCallback
     */
    public static void getOrderType(ResponseCallback2 responseCallback) {
        // getOrderType, getPromiseTime, getIdType and getHandingType each send a freshly created
        // Request with no fields set, so only their action strings differ.
        GetOrderTypeReq.Request request = new GetOrderTypeReq.Request();
        RequestBean<GetOrderTypeReq.Request> data = new GetOrderTypeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.dictionary.getOrderItemTypes");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 查询预约时间
     *
     * @param responseCallback
     */
    public static void getPromiseTime(ResponseCallback2 responseCallback) {
        // Empty body; the dictionary action getAllPromiseTimeRanges alone selects the data
        // returned.
        GetPromiseTimeReq.Request request = new GetPromiseTimeReq.Request();
        RequestBean<GetPromiseTimeReq.Request> data = new GetPromiseTimeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.dictionary.getAllPromiseTimeRanges");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 查询证件类型
     *
     * @param responseCallback
     */
    public static void getIdType(ResponseCallback2 responseCallback) {
        // Empty body sent to dictionary.getResIdCards.
        GetIdTypeReq.Request request = new GetIdTypeReq.Request();
        RequestBean<GetIdTypeReq.Request> data = new GetIdTypeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.dictionary.getResIdCards");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 管控品类型
     *
     * @param responseCallback
     */
    public static void getHandingType(ResponseCallback2 responseCallback) {
        // Empty body sent to dictionary.getHandingType.
        GetHandingTypeReq.Request request = new GetHandingTypeReq.Request();
        RequestBean<GetHandingTypeReq.Request> data = new GetHandingTypeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.dictionary.getHandingType");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 查询违禁品
     *
     * @param responseCallback
     */
    public static void getContrabandInfoByKey(ResponseCallback2 responseCallback, String key) {
        // key is the only field and is sent unchanged to getContrabandByKey.
        GetContrabandByKeyReq.Request request = new GetContrabandByKeyReq.Request();
        request.setKey(key);
        RequestBean<GetContrabandByKeyReq.Request> data = new GetContrabandByKeyReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.dictionary.getContrabandByKey");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 修改修改预约时间
     *
     * @param responseCallback
     */
    public static void updatePromiseTime(ResponseCallback2 responseCallback, String orderId, String promiseDate, String promiseTime, String remark) {
        // userId and salesmanId both carry the current salesmanId, and accountPhone and
        // salesmanPhone both carry salesmanPhone.
        UpdatePromiseTimeReq.Request request = new UpdatePromiseTimeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccountPhone(UserManager.getUser().salesmanPhone);
        request.setOrderId(orderId);
        request.setPromiseDate(promiseDate);
        request.setPromiseTime(promiseTime);
        request.setRemark(remark);
        request.setUserId(UserManager.getUser().salesmanId);
        // kdyId is always sent as an empty string, never taken from an argument.
        request.setKdyId("");
        request.setAgentName(UserManager.getUser().agentName);
        request.setBranchId(UserManager.getUser().branchId);
        request.setBranchName(UserManager.getUser().branchName);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        RequestBean<UpdatePromiseTimeReq.Request> data = new UpdatePromiseTimeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.apptTime.updateOrderPromiseTime");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 修改收件地址
     *
     * @param responseCallback
     */
    public static void updateReceiveAddress(ResponseCallback2 responseCallback, String name, String phone, String province, String city, String county, String address, String addressId) {
        // Province, city and county are sent as codes only, with no names, and the record is
        // identified by addressId.
        ChangeAddressReq.Request request = new ChangeAddressReq.Request();
        request.setName(name);
        request.setPhone(phone);
        request.setProvince(province);
        request.setCity(city);
        request.setCounty(county);
        request.setAddress(address);
        request.setAddressId(addressId);
        // The nested operator bean carries the current salesman phone, agentId and salesman id as
        // userId. updateReceiveInfo fills it the same way.
        ChangeAddressReq.Request.OperatorParamBean operatorParam = new ChangeAddressReq.Request.OperatorParamBean();
        operatorParam.setAccountPhone(UserManager.getUser().salesmanPhone);
        operatorParam.setAgentId(UserManager.getUser().agentId);
        operatorParam.setUserId(UserManager.getUser().salesmanId);
        request.setOperatorParam(operatorParam);
        RequestBean<ChangeAddressReq.Request> data = new ChangeAddressReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.print.updateAddress");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /***
     * 修改订单收件信息
     */
    public static void updateReceiveInfo(ResponseCallback2 responseCallback, String name, String phone, String address, String orderId, AreaNewRes.Response.DataBean provinceB, AreaNewRes.Response.DataBean cityB, AreaNewRes.Response.DataBean countyB, String type) {
        // provinceB, cityB and countyB must not be null, because getId and getName are called on
        // each. Each contributes both a code and a name. The order is identified by orderId, and
        // type is passed through.
        ChangeAddressReq.Request request = new ChangeAddressReq.Request();
        request.setAddress(address);
        request.setCity(cityB.getId());
        request.setCityName(cityB.getName());
        request.setName(name);
        request.setOrderId(orderId);
        request.setPhone(phone);
        request.setProvince(provinceB.getId());
        request.setProvinceName(provinceB.getName());
        request.setType(type);
        request.setCounty(countyB.getId());
        request.setCountyName(countyB.getName());
        ChangeAddressReq.Request.OperatorParamBean operatorParam = new ChangeAddressReq.Request.OperatorParamBean();
        operatorParam.setAccountPhone(UserManager.getUser().salesmanPhone);
        operatorParam.setAgentId(UserManager.getUser().agentId);
        operatorParam.setUserId(UserManager.getUser().salesmanId);
        request.setOperatorParam(operatorParam);
        RequestBean<ChangeAddressReq.Request> data = new ChangeAddressReq();
        data.setData(request);
        // This targets the order's receiver address via newMail.order.updateOrderReceAddress,
        // whereas updateReceiveAddress targets a stored address via print.updateAddress.
        data.setAction("mailingMarket.mailingMarket.newMail.order.updateOrderReceAddress");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 修改订单信息前校验
     */
    public static void updateOrderInfoCheck(ResponseCallback2 responseCallback, String orderId) {
        // Sends only orderId. Nothing here chains this check to updateOrderInfo; the caller
        // decides whether to wait for its reply first.
        UpdateOrderInfoCheckReq.Request request = new UpdateOrderInfoCheckReq.Request();
        request.setOrderId(orderId);
        RequestBean<UpdateOrderInfoCheckReq.Request> data = new UpdateOrderInfoCheckReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.updateOrderInfoCheck");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 获取查询通知参数值
     *
     * @param responseCallback
     */
    public static void getCollectSetting(ResponseCallback2 responseCallback) {
        // Sends agentId to appMarket.agentUser.queryOperation.
        GetCollectSettingReq.Request request = new GetCollectSettingReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<GetCollectSettingReq.Request> data = new GetCollectSettingReq();
        data.setData(request);
        data.setAction("appMarket.appMarket.agentUser.queryOperation");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 重打面单
     *
     * @param responseCallback
     */
    public static void printOrderAgain(ResponseCallback2 responseCallback, List<String> data) {
        // Agent, branch and salesman identity come from the current user. data is the list of
        // order ids to reprint, sent as orderIds.
        RepeatPrintOrderReq.Request request = new RepeatPrintOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setBranchId(UserManager.getUser().branchId);
        request.setBranchName(UserManager.getUser().branchName);
        request.setOrderIds(data);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        RequestBean<RepeatPrintOrderReq.Request> dataBean = new RepeatPrintOrderReq();
        dataBean.setData(request);
        dataBean.setAction("mailingMarket.mailingMarket.print.replenishOrders135");
        dataBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(dataBean, true);
    }

    /**
     * 查询运费
     *
     * @param responseCallback
     */
    public static void queryFreight(ResponseCallback2 responseCallback, String provinceCode1, String cityCode1, String provinceCode2, String cityCode2, String weightValue, boolean isVip) {
        // The request carries the sender city code, the receiver city code and the weight string.
        QueryFreightReq.Request request = new QueryFreightReq.Request();
        request.setSendCityCode(cityCode1);
        request.setReceiveCityCode(cityCode2);
        request.setWeight(weightValue);
        // When isVip is false, channelCode is left unset rather than given another value.
        if (isVip) {
            request.setChannelCode("TK"); //Vip用户
        }
        RequestBean<QueryFreightReq.Request> data = new QueryFreightReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.queryFreight");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 根据客户查询地址簿
     */
    public static void queryAddressByCustomer(ResponseCallback2 responseCallback, int type, String inputValue, int index, int size) {
        // inputValue is sent as the address search text, and ignore is always 0. index and size go
        // straight to pageNum and pageSize without any conversion, so the page base is whatever
        // the server expects.
        QueryAddressByCustomerReq.Request request = new QueryAddressByCustomerReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAddress(inputValue);
        request.setType(type);
        request.setIgnore(0);
        request.setPageNum(index);
        request.setPageSize(size);
        RequestBean<QueryAddressByCustomerReq.Request> data = new QueryAddressByCustomerReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newCustomer.queryAddressByCustomerPc");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 加盟商接单
     *
     * @param responseCallback
     */
    public static void acceptOrder(ResponseCallback2 responseCallback, String orderId) {
        // Besides orderId, the body is the current user's identity: agent, branch and salesman id,
        // name and phone.
        AcceptOrderReq.Request request = new AcceptOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setBranchId(UserManager.getUser().branchId);
        request.setBranchName(UserManager.getUser().branchName);
        request.setOrderId(orderId);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);


        RequestBean<AcceptOrderReq.Request> data = new AcceptOrderReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.tookOrder.acceptOrder");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 加盟商拒单
     *
     * @param responseCallback
     */
    public static void resuseOrder(ResponseCallback2 responseCallback, String remark, String orderId) {
        // Builds a RefuseOrderReq with the same identity fields as acceptOrder plus remark, and
        // sends it to tookOrder.refuseWillTakeOrder.
        RefuseOrderReq.Request request = new RefuseOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setBranchId(UserManager.getUser().branchId);
        request.setBranchName(UserManager.getUser().branchName);
        request.setOrderId(orderId);
        request.setRemark(remark);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);

        RequestBean<RefuseOrderReq.Request> data = new RefuseOrderReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.tookOrder.refuseWillTakeOrder");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 按状态分页查询取件订单: 0 待接单, 1 待揽收
     */
    public static void getListByState(ResponseCallback2 responseCallback, String collectState, String pageNum, String pageSize) {
        // Order of steps: listRequest fills user and paging fields, the state filter is added,
        // then sendList stamps the action. The action is the same GET_TAKE_EXPRESS_LIST used by
        // getListByPhone.
        GetTakeExpressListReq.Request request = listRequest(pageNum, pageSize);
        request.setCollectState(collectState);
        sendList(responseCallback, request, ActionConstant.GET_TAKE_EXPRESS_LIST);
    }

    /**
     * 按状态分页查询取件订单并按天分组: 2 已完成, 3 已取消
     */
    public static void getListByStateAndDay(ResponseCallback2 responseCallback, String collectState, String pageNum, String pageSize) {
        // Same body as getListByState but sent with GET_TAKE_EXPRESS_LIST_BY_DAY; no check here
        // limits collectState to the two states its doc names.
        GetTakeExpressListReq.Request request = listRequest(pageNum, pageSize);
        request.setCollectState(collectState);
        sendList(responseCallback, request, ActionConstant.GET_TAKE_EXPRESS_LIST_BY_DAY);
    }

    /**
     * 按寄件人手机号(或取件码)、运单号或订单号查询取件订单; type 1 只查当前订单
     */
    public static void getListByPhone(ResponseCallback2 responseCallback, String senderPhone, String pageNum, String pageSize, int type, String shipId, String orderId) {
        // No collectState is set on this request. Phone, shipId, orderId and type are all set even
        // when null, so the caller leaves unused filters as null or empty.
        GetTakeExpressListReq.Request request = listRequest(pageNum, pageSize);
        request.setSenderPhone(senderPhone);
        request.setShipId(shipId);
        request.setOrderId(orderId);
        request.setType(type);
        sendList(responseCallback, request, ActionConstant.GET_TAKE_EXPRESS_LIST);
    }

    /**
     * Shared builder for the three list queries: agentId, accountPhone set to salesmanPhone,
     * userId set to salesmanId, and paging values kept as strings. A pageNum of "1" is sent as "1"
     * without parsing.
     */
    private static GetTakeExpressListReq.Request listRequest(String pageNum, String pageSize) {
        GetTakeExpressListReq.Request request = new GetTakeExpressListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAccountPhone(UserManager.getUser().salesmanPhone);
        request.setUserId(UserManager.getUser().salesmanId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        return request;
    }

    /**
     * Final shared step of the list queries. The action argument is the only thing that varies
     * between them; the version is always "V1.0".
     */
    private static void sendList(ResponseCallback2 responseCallback, GetTakeExpressListReq.Request request, String action) {
        RequestBean<GetTakeExpressListReq.Request> data = new GetTakeExpressListReq();
        data.setData(request);
        data.setAction(action);
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 根据订单id 查询订单详细信息
     */

    public static void getDetailById(ResponseCallback2 responseCallback, String orderId) {
        // Sends agentId with orderId to newMail.order.getOrderInfoById.
        GetTakeExpressDetailReq.Request request = new GetTakeExpressDetailReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setOrderId(orderId);
        RequestBean<GetTakeExpressDetailReq.Request> data = new GetTakeExpressDetailReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.getOrderInfoById");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 查询取号
     *
     * @param responseCallback
     */
    public static void getDtdOrderInfoByZjm(ResponseCallback2 responseCallback, String num) {
        // num is sent as partnerOrderCode together with agentId.
        GetOrderInfoByZJMReq.Request request = new GetOrderInfoByZJMReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPartnerOrderCode(num);
        RequestBean<GetOrderInfoByZJMReq.Request> data = new GetOrderInfoByZJMReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mail140.getDtdOrderInfoByZjm");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 二维码
     *
     * @param responseCallback
     */
    public static void getQR(ResponseCallback2 responseCallback) {
        // getQR sets agentId only inside operatorParam, while getQR270 also sets it on the outer
        // request and calls getQrCodeUrl instead of getQrCode160New.
        GetQRReq.Request request = new GetQRReq.Request();

        RequestBean<GetQRReq.Request> data = new GetQRReq();
        request.setBranchId(UserManager.getUser().branchId);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        // The operator bean holds the current salesman phone, agentId and salesman id as userId.
        GetQRReq.Request.OperatorParamBean param = new GetQRReq.Request.OperatorParamBean();
        param.setAccountPhone(UserManager.getUser().salesmanPhone);
        param.setAgentId(UserManager.getUser().agentId);
        param.setUserId(UserManager.getUser().salesmanId);
        request.setOperatorParam(param);
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.qrcode.getQrCode160New");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 二维码270
     *
     * @param responseCallback
     */
    public static void getQR270(ResponseCallback2 responseCallback) {
        // Same as getQR except for the extra top-level agentId and the getQrCodeUrl action.
        GetQRReq.Request request = new GetQRReq.Request();
        RequestBean<GetQRReq.Request> data = new GetQRReq();
        request.setBranchId(UserManager.getUser().branchId);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setAgentId(UserManager.getUser().agentId);
        GetQRReq.Request.OperatorParamBean param = new GetQRReq.Request.OperatorParamBean();
        param.setAccountPhone(UserManager.getUser().salesmanPhone);
        param.setAgentId(UserManager.getUser().agentId);
        param.setUserId(UserManager.getUser().salesmanId);
        request.setOperatorParam(param);
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.qrcode.getQrCodeUrl");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 单个补打
     *
     * @param responseCallback
     */
    public static void printOrder(ResponseCallback2 responseCallback, String id, int increment) {
        // Builds one PrintParam from the current user and id, then delegates to the list overload,
        // so single and multiple reprints both reach printOrderList. increment is sent as
        // removeIncrement.
        PrintOrderReq.PrintParam printOrderReq = new PrintOrderReq.PrintParam();
        printOrderReq.setAgentId(UserManager.getUser().agentId);
        printOrderReq.setId(id);
        printOrderReq.setSalesmanId(UserManager.getUser().salesmanId);
        printOrderReq.setSalesmanName(UserManager.getUser().salesmanName);
        printOrderReq.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        printOrderReq.setRemoveIncrement(increment);
        List<PrintOrderReq.PrintParam> printParams = new ArrayList<>();
        printParams.add(printOrderReq);
        printOrder(responseCallback, printParams);
    }


    /**
     * 先保存后打印，获取运单号
     *
     * @param responseCallback
     */
    public static void firstSaveLastPrint(ResponseCallback2 responseCallback, String id) {
        // Defaults increment to 0 and delegates to the three-argument overload.
        firstSaveLastPrint(responseCallback, id, 0);
    }

    /**
     * Builds a ShipIdReq holding one PrintParamBean whose public fields are assigned directly.
     * Salesman fields are set both on that bean and on the outer request, and the action is
     * getShipId.
     */
    public static void firstSaveLastPrint(ResponseCallback2 responseCallback, String id, int increment) {

        ShipIdReq.Request request = new ShipIdReq.Request();
        List<ShipIdReq.PrintParamBean> dataList = new ArrayList<>();
        ShipIdReq.PrintParamBean printParam = new ShipIdReq.PrintParamBean();
        printParam.id = id;
        printParam.agentId = UserManager.getUser().agentId;
        printParam.salesmanId = UserManager.getUser().salesmanId;
        printParam.salesmanPhone = UserManager.getUser().salesmanPhone;
        printParam.salesmanName = UserManager.getUser().salesmanName;
        // removeIncrement gets the caller's increment; it is 0 when the two-argument overload is
        // used.
        printParam.removeIncrement = increment;

        dataList.add(printParam);
        request.setAgentId(UserManager.getUser().agentId);
        request.setAgentName(UserManager.getUser().agentName);
        request.setPrintParams(dataList);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);

        RequestBean<ShipIdReq.Request> data = new ShipIdReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newPrint.print.getShipId");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 多个单个补打
     *
     * @param responseCallback
     */
    public static void printOrder(ResponseCallback2 responseCallback, List<PrintOrderReq.PrintParam> params) {
        // params is sent as given, with agentId and salesman fields added only at the top level.
        // Per-item fields are whatever the caller filled; the single-item overload fills them from
        // the current user.
        PrintOrderReq.Request request = new PrintOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setSalesmanId(UserManager.getUser().salesmanId);
        request.setSalesmanName(UserManager.getUser().salesmanName);
        request.setSalesmanPhone(UserManager.getUser().salesmanPhone);
        request.setPrintParams(params);
        RequestBean<PrintOrderReq.Request> data = new PrintOrderReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newPrint.print.printOrderList");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 查询代理点或业务员余额
     *
     * @param responseCallback
     */
    public static void queryOrderBlanceForPrint(ResponseCallback2 responseCallback) {
        // Sends agentId to mailSet.getAgentOrYwyBanlance, a different action from
        // queryOrderBlance's CheckAgentBalanceNum.
        GetAgentOrYwyBanlanceReq.Request request = new GetAgentOrYwyBanlanceReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<GetAgentOrYwyBanlanceReq.Request> data = new GetAgentOrYwyBanlanceReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.mailSet.getAgentOrYwyBanlance");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 手机号解密
     *
     * @param responseCallback
     */
    public static void decodePhone(ResponseCallback2 responseCallback, String encodeString) {
        // Sends only the encrypted phone. The five-argument overload uses the same decode action
        // and adds order context.
        PhoneDecodeReq.Request request = new PhoneDecodeReq.Request();
        request.setEncryptionPhone(encodeString);
        RequestBean<PhoneDecodeReq.Request> data = new PhoneDecodeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.decode");
        data.setVersion("V1.0");

        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 手机号解密 订单详情
     *
     * @param responseCallback
     */
    public static void decodePhone(ResponseCallback2 responseCallback, String encodeString,String orderId,int phoneType,int dxyTag) {
        // orderId, phoneType and dxyTag are passed unchanged; dxyTag goes into the tag field.
        PhoneDecodeReq.Request request = new PhoneDecodeReq.Request();
        request.setEncryptionPhone(encodeString);
        request.setOrderId(orderId);
        request.setPhoneType(phoneType);
        request.setTag(dxyTag);

        RequestBean<PhoneDecodeReq.Request> data = new PhoneDecodeReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.decode");
        data.setVersion("V1.0");

        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 批量取消订单
     *
     * @param responseCallback
     */
    public static void batchCancelOrder(ResponseCallback2 responseCallback, List<DataBeans> data) {

        // The DataBeans list is sent as datas without adding any user fields, so each entry
        // carries only what the caller set.
        BatchCancelReq.Request request = new BatchCancelReq.Request();
        request.setDatas(data);
        RequestBean<BatchCancelReq.Request> dataBean = new BatchCancelReq();
        dataBean.setData(request);
        dataBean.setAction("mailingMarket.mailingMarket.newMail.order.batchCancelOrder");
        dataBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(dataBean, true);
    }


    /**
     * 添加物品图片
     */
    public static void addItemsPicturesByOrderId(ResponseCallback2 responseCallback, String orderId, String item1, String item2) {
        // item1 and item2 are set unconditionally, unlike the placement method, which skips empty
        // pictures; a null picture argument reaches its setter as null.
        AddPicToOrderReq.Request request = new AddPicToOrderReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setOrderId(orderId);
        request.setPicture1(item1);
        request.setPicture2(item2);
        RequestBean<AddPicToOrderReq.Request> data = new AddPicToOrderReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.addItemsPicturesByOrderId");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }


    /**
     * 添加收款账户
     */
    public static void addMerchReceiver(ResponseCallback2 responseCallback, String userName, String merchUserId, String NumberPhone) {
        // userName goes to alipyUserName, NumberPhone goes to alipayMail, and merchUserId is
        // passed unchanged with agentId.
        MerchAddReceiverReq.Request request = new MerchAddReceiverReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setAlipyUserName(userName);
        request.setMerchUserId(merchUserId);
        request.setAlipayMail(NumberPhone);
        RequestBean<MerchAddReceiverReq.Request> data = new MerchAddReceiverReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newAgentMerch.addReceiver");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 获取实名认证状态
     */
    public static void checkRealNameState(ResponseCallback2 responseCallback, String phone) {
        // Sends only the phone, to the realName.saveRealNameByPhone action.
        SaveRealNameByPhoneReq.Request request = new SaveRealNameByPhoneReq.Request();
        request.setPhone(phone);
        RequestBean<SaveRealNameByPhoneReq.Request> data = new SaveRealNameByPhoneReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.realName.saveRealNameByPhone");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 验证实名认证
     */
    public static void checkId(ResponseCallback2 responseCallback, String idNo, String userName, String phone) {
        // idNo is sent as idCard and userName as name, with the phone and the current agentId, to
        // realName.RealNameAuth.
        CheckIdReq.Request request = new CheckIdReq.Request();
        RequestBean<CheckIdReq.Request> data = new CheckIdReq();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(phone);
        request.setIdCard(idNo);
        request.setName(userName);
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.realName.RealNameAuth");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * 校验寄件点
     */
    public static void checkPrintBranch(ResponseCallback2 responseCallback, List<AddressCheckReq.Data> dataList) {
        // The caller's list of AddressCheckReq.Data is sent as datas together with agentId.
        AddressCheckReq.Request request = new AddressCheckReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setDatas(dataList);
        RequestBean<AddressCheckReq.Request> data = new AddressCheckReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newPrint.print.checkPrintBranch");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }



    /**
     * 解密批量手机号
     */
    public static void decodePhoneBatch(ResponseCallback2 responseCallback, String senderPhone, String receiverPhone, String orderId, int flag) {
        // Puts a single Data entry into aesPhones: orderId as id and both encrypted phones, so
        // each call decodes a batch of one. flag is sent as tag.
        PhoneDecodeBatchReq.Request request = new PhoneDecodeBatchReq.Request();
        request.setTag(flag);
        PhoneDecodeBatchReq.Data data = new PhoneDecodeBatchReq.Data();
        data.setId(orderId);
        data.setSenderEncryptionPhone(senderPhone);
        data.setReceiverEncryptionPhone(receiverPhone);
        RequestBean<PhoneDecodeBatchReq.Request> dataBean = new PhoneDecodeBatchReq();
        List<PhoneDecodeBatchReq.Data> dataList = new ArrayList<>();
        dataList.add(data);
        request.setAesPhones(dataList);
        dataBean.setData(request);
        dataBean.setAction("mailingMarket.mailingMarket.newMail.order.decodeBatch");
        dataBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(dataBean, true);
    }

    /**
     * 批量下单
     *
     * @param responseCallback
     */
    public static void takeExpressPlaceOrderPcMulti(ResponseCallback2 responseCallback, List<SendMultiDataBean> datas, String channelSource) {
        // Agent and branch come from one UserInfo read. channelSource fills mailType, the field
        // the single-order method fills from its mailType argument, and datas is sent as given.
        MailOrderMultiReq.Request request = new MailOrderMultiReq.Request();
        UserInfo userInfo = UserManager.getUser();
        request.setAgentId(userInfo.agentId);
        request.setAgentName(userInfo.agentName);
        request.setBranchId(userInfo.branchId);
        request.setBranchName(userInfo.branchName);
        request.setMailType(channelSource);
        request.setDatas(datas);
        RequestBean<MailOrderMultiReq.Request> data = new MailOrderMultiReq();
        data.setData(request);
        data.setAction("mailingMarket.mailingMarket.newMail.order.batchMailOrder");
        data.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(data, true);
    }
}
