/*
 * Builds and posts the parcel sign-out requests: querying one person's waybills, pre-checking a
 * waybill before signing, submitting checked waybills, and submitting scanned items for sign-out.
 * Each method fills a request bean from its arguments and from the agent returned by
 * UserManager.getUser(). It then sets the action name and version "V1.0" and hands the bean to the
 * caller's ResponseCallback2 as an asynchronous POST, so results arrive through that callback and
 * not as a return value. The single-item signScanRequest overloads funnel into the list variant,
 * which adds agent details and a sign source to every item before sending.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class SignNetManager {

    /**
     * 联系电话、用户ID 确定一笔快递，从而查询出一笔运单
     */
    public static void checkMultiPiece(ResponseCallback2 responseCallback, String pickCode, String recePhone, String ydUserId) {
        RequestBean<CheckMultiPieceReq.Request> bean = new CheckMultiPieceReq();
        CheckMultiPieceReq.Request data = new CheckMultiPieceReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        // The pickCode argument travels in the ship id field, beside the phone and customer id
        // that narrow the query to one person.
        data.setShipId(pickCode);
        data.setRecePhone(recePhone);
        data.setYdUserId(ydUserId);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.ship.queryOnePersonShips");
        bean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 组装单条签收信息并提交出库
     *
     * @param pickCode 单号
     */
    public static void signScanRequest(String retryArriveFlag, ResponseCallback2 responseCallback, String company, String planNo, String mobile, String pickCode, String ydUserId, String queryIdx, String arriveTime, String serialNum) {
        SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
        itemsBean.setCompany(company);
        // planNo fills the item's pick code and the pickCode argument fills its ship id; the
        // shorter overloads pass their pickCode and shipId into exactly these two slots.
        itemsBean.setPickCode(planNo);
        itemsBean.setRecePhone(mobile);
        itemsBean.setShipId(pickCode);
        itemsBean.setSerialNum(serialNum);
        // Customer id and retry flag are set only when non-empty, so null or "" leaves them unset,
        // whereas idx, arrive time and serial number are copied even when null.
        if (!StringUtils.isEmpty(ydUserId)) {
            itemsBean.setYdUserId(ydUserId);
        }
        if (!StringUtils.isEmpty(retryArriveFlag)) {
            itemsBean.setRetryArriveFlag(retryArriveFlag);
        }
        itemsBean.setIdx(queryIdx);
        itemsBean.setArriveTime(arriveTime);
        // Wrapping the single item in a new list lets the list overload add agent info and sign
        // source in one place.
        List<SignScanReq.Request.ItemsBean> mData = new ArrayList<>();
        mData.add(itemsBean);
        signScanRequest(responseCallback, mData);
    }

    /**
     * One parcel signed out with its company, pick code, phone, waybill and customer id.
     */
    public static void signScanRequest(ResponseCallback2 responseCallback, String company, String pickCode, String recePhone, String shipId, String ydUserId) {
        // Null retry flag is skipped by the empty check, while the null idx, arrive time and
        // serial number reach the item as null.
        signScanRequest(null, responseCallback, company, pickCode, recePhone, shipId, ydUserId, null, null, null);
    }

    /**
     * One parcel signed out with its company, pick code, phone and waybill.
     */
    public static void signScanRequest(ResponseCallback2 responseCallback, String company, String pickCode, String recePhone, String shipId) {
        signScanRequest(responseCallback, company, pickCode, recePhone, shipId, null);
    }

    /**
     * 签收校验
     */
    public static void signShipCheck(ResponseCallback2 responseCallback, String company, String shipId) {
        RequestBean<SignScanCheckReq.Request> bean = new SignScanCheckReq();
        SignScanCheckReq.Request data = new SignScanCheckReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        // shipId must be non-null because it is trimmed before sending.
        data.setShipId(shipId.trim());//签收的单号
        data.setCompany(company);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.ship.signShipCheck340");
        bean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(bean, true);
    }

    //  核对后的单号 提交服务端核对
    public static void checkMultiPiece(ResponseCallback2 responseCallback, List<CheckMultiPieceReq.Request.ItemsBean> mCheckData) {
        UserInfo user = UserManager.getUser();
        RequestBean<CheckMultiPieceReq.Request> bean = new CheckMultiPieceReq();
        CheckMultiPieceReq.Request data = new CheckMultiPieceReq.Request();
        CheckMultiPieceReq.Request.MyAgentInfoBean myAgentInfoBean = new CheckMultiPieceReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setAccountPhone(user.accountPhone);
        // An empty agent phone falls back to the account phone, so both phone fields can carry the
        // same number.
        myAgentInfoBean.setAgentPhone(StringUtils.isEmpty(user.agentPhone) ? user.accountPhone : user.agentPhone);
        myAgentInfoBean.setAgentId(user.agentId);
        myAgentInfoBean.setAgentName(user.agentName);
        myAgentInfoBean.setSource("1");
        myAgentInfoBean.setUserId(user.userId);
        data.setMyAgentInfo(myAgentInfoBean);//代理人信息
        data.setItems(mCheckData);
        bean.setData(data);
        bean.setAction("appMarket.appMarket.signShipByPhoneOrCode");
        bean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(bean, true);
    }

    //  扫描出库参数组装
    public static void signScanRequest(ResponseCallback2 responseCallback, List<SignScanReq.Request.ItemsBean> mData) {
        UserInfo user = UserManager.getUser();
        RequestBean<SignScanReq.Request> bean = new SignScanReq();
        SignScanReq.Request reqBean = new SignScanReq.Request();
        ///请求的代理人信息
        SignScanReq.Request.MyAgentInfoBean detail = new SignScanReq.Request.MyAgentInfoBean();
        // kdyId is always sent empty, and agent phone uses the same account-phone fallback as
        // checkMultiPiece.
        detail.setKdyId("");
        detail.setAccountPhone(user.accountPhone);
        detail.setAgentId(user.agentId);
        detail.setUserId(user.userId);
        detail.setSource("1");
        detail.setAgentPhone(StringUtils.isEmpty(user.agentPhone) ? user.accountPhone : user.agentPhone);
        detail.setAgentName(user.agentName);
        detail.setAgentAddress(user.agentAddress);
        reqBean.setMyAgentInfo(detail);
        // Read once per call; when the preference was never stored it defaults to false, the
        // new-device case.
        boolean isOldMachine = UserManager.getPrefs().getBoolean("old_machine_in_ware", false); //是否旧机型 false-新机型 true-旧机型
        if (mData != null) {
            // Items in the caller's list are changed in place, so those objects keep the sign
            // source after the call; a null list skips the loop and is sent as null items.
            for (int i = 0; i < mData.size(); i++) {
                // 签收来源：手机端为1，否则按是否旧机型取8或9
                if (DeviceType.getType() == DeviceType.Mobile)
                    mData.get(i).setSignSource(1);
                else {
                    // Non-mobile devices get 8 when flagged old and 9 otherwise, e.g. a non-mobile
                    // device with old_machine_in_ware true stamps 8 on every item.
                    if (isOldMachine) {
                        mData.get(i).setSignSource(8);
                    } else {
                        mData.get(i).setSignSource(9);
                    }
                }
            }
        }
        reqBean.setItems(mData);//扫描进来订单信息
        bean.setData(reqBean);
        bean.setAction("appMarket.appMarket.ship.outShip340");
        bean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(bean, true);
    }
}
