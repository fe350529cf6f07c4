/*
 * Builds and sends the address-book and pickup-order requests of the send-orders feature. Each
 * static method fills a request body, wraps it in its RequestBean subclass and tags it with an
 * action name and version "V1.0". It then passes the bean to the caller's ResponseCallback2
 * through sendPostStringAsyncRequest, and no state is kept between calls. Address add and update
 * send the codes and street detail of an AddressInfo, not its display names. The query and order
 * calls read the agent id from UserManager.getUser(), while add takes it from the caller.
 */
package com.prisalin.agentapp2.function.sendorders.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp2.function.sendorders.net.SendOrdersReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class SendOrdersNetManager {
    /**
     * Wire values for the insurance flag; sendOrderRequest maps true to "1" and false to "0".
     */
    public static final String SEND_ORDER_INSURANCE_TRUE = "1";
    public static final String SEND_ORDER_INSURANCE_FALSE = "0";

    /**
     * 地址簿分页检索
     *
     * @param type        地址类型
     * @param pageNum     分页检索页码
     * @param pageSize    分页检索每页显示数量
     */
    public static void queryAddressBookRequest(ResponseCallback2 apiCallback, int type, int pageNum, int pageSize) {
        // UserManager.getUser() is used without a null check, so a user must be logged in before
        // the query is built; the three ints become strings, so type 1 and page 2 give "1" and
        // "2".
        final RequestBean<AddressBookQueryReq.Request> requestBean = new AddressBookQueryReq();

        final AddressBookQueryReq.Request requestData = new AddressBookQueryReq.Request();
        UserInfo userInfo = UserManager.getUser();
        requestData.setAgentId(userInfo.agentId);
        requestData.setType(String.valueOf(type));
        requestData.setPageNum(String.valueOf(pageNum));
        requestData.setPageSize(String.valueOf(pageSize));

        requestBean.setData(requestData);
        // The action name selects the server operation, so each method pairs its own body class
        // with its own action; all five methods use version "V1.0".
        requestBean.setAction("aapp.agentAppServer.customAddressQuery");
        requestBean.setVersion("V1.0");

        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 添加地址信息
     *
     * @param agentId     代理人编号
     * @param type        地址类型
     * @param addressInfo 地址信息
     */
    public static void addAddressRequest(ResponseCallback2 apiCallback, String agentId, String type, AddressInfo addressInfo) {
        // Unlike the query, agentId and type come from the caller as strings; from addressInfo
        // only the codes, name, phone and detailAddress are sent, so its display names and
        // combined address are not sent.
        final RequestBean<AddressAddReq.Request> requestBean = new AddressAddReq();

        final AddressAddReq.Request requestData = new AddressAddReq.Request();
        requestData.setAgentId(agentId);
        requestData.setType(type);
        requestData.setName(addressInfo.getName());
        requestData.setPhone(addressInfo.getPhone());
        requestData.setProvince(addressInfo.getProvinceCode());
        requestData.setCity(addressInfo.getCityCode());
        requestData.setCounty(addressInfo.getCountyCode());
        requestData.setAddress(addressInfo.getDetailAddress());

        requestBean.setData(requestData);
        requestBean.setAction("aapp.agentAppServer.customAddressAdd");
        requestBean.setVersion("V1.0");

        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void updateAddressRequest(ResponseCallback2 apiCallback, AddressInfo addressInfo) {
        final RequestBean<AddressUpdateReq.Request> requestBean = new AddressUpdateReq();

        final AddressUpdateReq.Request requestData = new AddressUpdateReq.Request();
        // The entry is identified only by its id, so id 42 is sent as contactId "42"; no agent id
        // or type is sent, and an entry that never had setId called sends "0".
        requestData.setContactId(String.valueOf(addressInfo.getId()));
        requestData.setName(addressInfo.getName());
        requestData.setPhone(addressInfo.getPhone());
        requestData.setProvince(addressInfo.getProvinceCode());
        requestData.setCity(addressInfo.getCityCode());
        requestData.setCounty(addressInfo.getCountyCode());
        requestData.setAddress(addressInfo.getDetailAddress());

        requestBean.setData(requestData);
        requestBean.setAction("aapp.agentAppServer.customAddressModify");
        requestBean.setVersion("V1.0");

        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void deleteAddressRequest(ResponseCallback2 apiCallback, int id) {
        // The body takes a list of ids, but this method always sends exactly one, so id 7 becomes
        // the list ["7"].
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(id));

        final RequestBean<AddressDeleteReq.Request> requestBean = new AddressDeleteReq();

        final AddressDeleteReq.Request requestData = new AddressDeleteReq.Request();
        requestData.setId(ids);

        requestBean.setData(requestData);
        requestBean.setAction("aapp.agentAppServer.customAddressDel");
        requestBean.setVersion("V1.0");

        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 提交上门取件订单
     *
     * @param idcard         身份证号码
     * @param expressCompany 快递公司
     * @param price          资费
     * @param senderId       取件地址
     * @param receiverId     收件地址
     * @param insurance      是否保价
     * @param goods          快递物品描述
     * @param weight         物品重量
     */
    public static void sendOrderRequest(ResponseCallback2 apiCallback, String name,
                                        String idcard, String expressCompany,
                                        String price, String senderId,
                                        String receiverId, boolean insurance,
                                        String goods, String weight,
                                        String says) {
        // The order time is read once, before the body is built, and sent as a formatted string.
        String orderTime = DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN);
        // Read without a null check, so a logged-in user is required here, as in the query.
        final UserInfo userInfo = UserManager.getUser();
        final RequestBean<SendOrdersReq.Request> requestBean = new SendOrdersReq();

        final SendOrdersReq.Request requestData = new SendOrdersReq.Request();
        requestData.setAgentId(userInfo.agentId);
        requestData.setName(name);
        requestData.setIdcard(idcard);
        requestData.setExpress_company(expressCompany);
        requestData.setPrice(price);
        requestData.setSenderId(senderId);
        requestData.setReceiverId(receiverId);
        requestData.setInsurance(insurance ? SEND_ORDER_INSURANCE_TRUE : SEND_ORDER_INSURANCE_FALSE);
        requestData.setGoods(goods);
        requestData.setWeight(weight);
        requestData.setSays(says);
        // utype is left unset, rather than sent with the user's value, when StringUtils.isEmpty
        // reports the user type empty.
        if (!StringUtils.isEmpty(userInfo.userType)) {
            requestData.setUtype(userInfo.userType);
        }
        requestData.setOrderTime(orderTime);

        requestBean.setData(requestData);
        requestBean.setAction("aapp.agentAppServer.pickOrder");
        requestBean.setVersion("V1.0");

        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }
}
