/*
 * Builds and posts the requests for moving parcels to a new shelf, in a batch or one at a time,
 * and for the move check on one parcel. Each static method reads the current user from UserManager
 * and fills the matching request body. It then wraps the body in a RequestBean with a fixed action
 * name and version "V1.0" and hands it to the callback's sendPostStringAsyncRequest. No state is
 * kept between calls. UserManager must return a user, because its fields are read directly.
 */
package com.prisalin.agentapp2.function.main.net.manager;

import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp2.function.main.net.MovePackListReq;
import com.prisalin.agentapp2.function.main.net.MovePackReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class ChangeLocationManager {
    /**
     * Batch move: the agent block reuses MovePackReq's MyAgentInfoBean type, filled from the
     * current user with source "1". kdyId is always empty here, unlike movePack, where the caller
     * can supply it. The caller's list is sent as the items without being checked or copied.
     */
    public static void movePackList(ResponseCallback2 callback, List<MovePackListReq.DataListBean> list) {
        MovePackListReq.Request requestData = new MovePackListReq.Request();
        UserInfo user = UserManager.getUser();
        MovePackReq.Request.MyAgentInfoBean myAgentInfoBean = new MovePackReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setKdyId("");
        myAgentInfoBean.setAgentId(user.agentId);
        myAgentInfoBean.setAccountPhone(user.phone);
        myAgentInfoBean.setUserId(user.userId);
        myAgentInfoBean.setSource("1");
        requestData.setMyAgentInfo(myAgentInfoBean);
        requestData.setItems(list);

        RequestBean<MovePackListReq.Request> request = new MovePackListReq();
        request.setData(requestData);
        request.setAction("appMarket.appMarket.ship.moveShipBatch350");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Sends a single parcel move with the agent block built as in movePackList. A null kdyId or
     * idx becomes an empty string rather than being sent as null, and receAddress is always sent
     * empty. deliverType and the receiver details pass through unchanged.
     */
    public static void movePack(ResponseCallback2 callback,String company,String pickCode, String shelfNumber, String recePhone, String shipId, String receName, String idx, String ydUserId, String kdyId, int deliverType) {
        MovePackReq.Request requestData = new MovePackReq.Request();
        UserInfo user = UserManager.getUser();
        MovePackReq.Request.MyAgentInfoBean myAgentInfoBean = new MovePackReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setKdyId("");
        if (kdyId != null) {
            myAgentInfoBean.setKdyId(kdyId);
        } else {
            myAgentInfoBean.setKdyId("");
        }
        myAgentInfoBean.setAgentId(user.agentId);
        myAgentInfoBean.setAccountPhone(user.phone);
        myAgentInfoBean.setUserId(user.userId);
        myAgentInfoBean.setSource("1");

        requestData.setMyAgentInfo(myAgentInfoBean);
        requestData.setYdUserId(ydUserId);
        requestData.setCompany(company);
        requestData.setPickCode(pickCode);
        requestData.setShelfNumber(shelfNumber);
        requestData.setReceAddress("");
        if (idx != null) {
            requestData.setIdx(idx);
        } else {
            requestData.setIdx("");
        }
        // Only a wxSwitchStatus of 0 turns wxSwitch on. Any other value, for example 1 or 2, sends
        // false.
        if (user.wxSwitchStatus == 0) {
            requestData.setWxSwitch(true);
        } else {
            requestData.setWxSwitch(false);
        }

        requestData.setReceName(receName);
        requestData.setRecePhone(recePhone);
        requestData.setShipId(shipId);
        // The SMS mode is not a parameter: every single move carries the CHANGE_LOCATION code from
        // SmsOptMode.
        requestData.setSmsOptMode(SmsOptMode.CHANGE_LOCATION.getCode());
        requestData.setDeliverType(deliverType);

        RequestBean<MovePackReq.Request> request = new MovePackReq();
        request.setData(requestData);
        request.setAction("appMarket.appMarket.ship.moveShip");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Posts the shipId and company under the current agent's id to the moveShipCheck340 action.
     * Unlike the two move calls, it builds no agent block.
     */
    public static void getShipInfoByHttp(ResponseCallback2 callback,String shipId, String company) {
        GetShipInfoByShipIdReq.Request requestData = new GetShipInfoByShipIdReq.Request();
        UserInfo user = UserManager.getUser();
        requestData.setAgentId(user.agentId);
        requestData.setCompany(company);
        requestData.setShipId(shipId);

        RequestBean<GetShipInfoByShipIdReq.Request> request = new GetShipInfoByShipIdReq();
        request.setData(requestData);
        request.setAction("appMarket.appMarket.ship.moveShipCheck340");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }
}
