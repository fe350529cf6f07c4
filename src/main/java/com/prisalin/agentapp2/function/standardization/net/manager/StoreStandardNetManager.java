/*
 * Builds request envelopes for the store standardization endpoints and sends each one through the
 * caller's ResponseCallback2. Every method fills a typed request body, wraps it in a RequestBean
 * with an action name and version "V1.0", and calls sendPostStringAsyncRequest(data, true). The
 * reply reaches the caller later through that callback, so none of the methods returns anything.
 * Three of them put the current agent's id, read from UserManager at call time, into the body.
 */
package com.prisalin.agentapp2.function.standardization.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.standardization.net.QueryAgentStatusReq;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasReq;
import com.prisalin.agentapp2.function.standardization.net.SubmitReplayReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class StoreStandardNetManager {

    /* 查询省市区街道
    * method: appMarket.appMarket.standard.getAreas
    */
    public static void queryAreas(ResponseCallback2 callback, String level, String pid) {
        // Delegates with isSubsidize fixed at 1, so this call builds the same request as
        // queryAreas(callback, level, pid, 1).
        StoreStandardNetManager.queryAreas(callback, level, pid, 1);
    }

    /**
     * 查询代理点状态（normType对应不同的标准化类型）
     * method: appMarket.appMarket.standard.queryAgentStatus
     * normType 标准化类型
     */
    public static void queryStoreState(ResponseCallback2 callback, int normType) {
        RequestBean<QueryAgentStatusReq.Request> data = new QueryAgentStatusReq();
        final QueryAgentStatusReq.Request request = new QueryAgentStatusReq.Request();
        // The agent id is read from UserManager's current user at the moment of the call, not
        // cached in this class.
        UserInfo user = UserManager.getUser();
        request.setAgentId(user.agentId);
        request.setNormType(normType);
        data.setData(request);
        data.setAction("appMarket.appMarket.standard.queryAgentStatus");
        data.setVersion("V1.0");

        // The second argument is true for every request in this class; the response is delivered
        // asynchronously to callback.
        callback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * mTypeFrom decides which fields are sent: type 1 sends only the deduction flag, and any other
     * type sends the agent and storage areas; images and the four site town and village values are
     * sent in every case.
     */
    public static void requestStoreApply(ResponseCallback2 callback, int mTypeFrom, int subarea, int storehouse, List<StoreAgentApplyReq.Request.ImagesBean> images, int delection, String siteTown, String siteTownName, String siteVillage, String siteVillageName) {
        UserInfo user = UserManager.getUser();

        RequestBean<StoreAgentApplyReq.Request> data = new StoreAgentApplyReq();
        StoreAgentApplyReq.Request request = new StoreAgentApplyReq.Request();
        request.setAgentId(user.agentId);
        request.setNormType(mTypeFrom);

        // Example: mTypeFrom 1 with delection 0 sends deductFlag "0" and leaves agentArea and
        // storageArea unset; mTypeFrom 2 ignores delection and sends subarea and storehouse
        // instead.
        if (mTypeFrom == 1) {
            request.setDeductFlag(String.valueOf(delection));
        } else {
            request.setAgentArea(subarea);
            request.setStorageArea(storehouse);
        }

        request.setImages(images);

        request.setSiteTown(siteTown);
        request.setSiteTownName(siteTownName);
        request.setSiteVillage(siteVillage);
        request.setSiteVillageName(siteVillageName);


        data.setData(request);
        data.setAction("appMarket.appMarket.standard.agentApplyNew");
        data.setVersion("V1.0");


        callback.sendPostStringAsyncRequest(data, true);

    }

    /**
     * Sends only the agent id, under the addrEditDetail action of the agentInfo group rather than
     * the standard group.
     */
    public static void requestStoreChangeInfo(ResponseCallback2 callback) {
        UserInfo user = UserManager.getUser();

        RequestBean<StoreAgentAddressReq.Request> data = new StoreAgentAddressReq();
        StoreAgentAddressReq.Request request = new StoreAgentAddressReq.Request();
        request.setAgentId(user.agentId);
        data.setData(request);
        data.setAction("appMarket.appMarket.agentInfo.addrEditDetail");
        data.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(data, true);
    }

    /**
     * relayId is stored as the request's replayId; the image goes as a string together with
     * latitude and longitude strings, and no agent id is attached.
     */
    public static void requestStoreReplay(ResponseCallback2 callback, String relayId, String imgStream, String latitude, String longitude) {

        RequestBean<SubmitReplayReq.Request> data = new SubmitReplayReq();
        SubmitReplayReq.Request request = new SubmitReplayReq.Request();
        request.setReplayId(relayId);
        request.setImgStream(imgStream);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        data.setData(request);
        data.setAction("appMarket.appMarket.standard.submitReplay");
        data.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(data, true);
    }

    /* 查询省市区街道
* method: appMarket.appMarket.standard.getAreas
* isSubsidize 默认1
*/
    public static void queryAreas(ResponseCallback2 callback, String level, String pid, int isSubsidize) {

        // level and pid are sent exactly as given, with no check for null or empty values here.
        RequestBean<QueryAreasReq.Request> data = new QueryAreasReq();
        QueryAreasReq.Request request = new QueryAreasReq.Request();
        request.setLevel(level);
        request.setPid(pid);
        request.setIsSubsidize(isSubsidize);
        data.setData(request);
        data.setAction("appMarket.appMarket.standard.getAreas");
        data.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(data, true);
    }
}
