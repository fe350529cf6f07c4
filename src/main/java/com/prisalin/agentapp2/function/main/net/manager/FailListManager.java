/*
 * Posts the two requests behind the failed-record list: fetching a page of failed entries and
 * asking the server to redo arrivals and signings for chosen ids. Both methods take the agent id
 * from UserManager's current user and build a body. They set a fixed action and version "V1.0",
 * then post through the supplied callback.
 */
package com.prisalin.agentapp2.function.main.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.net.GetFailListReq;
import com.prisalin.agentapp2.function.main.net.ReUploadReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class FailListManager {

    /**
     * Page number and size are passed through as strings, with no range or format check here.
     */
    public static void getFailList(ResponseCallback2 callback, String pageNum, String pageSize) {
        UserInfo userInfo = UserManager.getUser();
        RequestBean<GetFailListReq.Request> request = new GetFailListReq();
        GetFailListReq.Request requestData = new GetFailListReq.Request();
        requestData.setAgentId(userInfo.agentId);
        requestData.setPageNum(pageNum);
        requestData.setPageSize(pageSize);
        request.setData(requestData);
        request.setAction("aapp.agentAppServer.failList");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);

    }

    /**
     * Arrival ids and sign ids travel as two separate lists in one request. Either list is
     * forwarded as given, so a null or empty list goes to the server unchanged.
     */
    public static void reUpload(ResponseCallback2 callback, List<Integer> idArriveList, List<Integer> idSignList) {
        UserInfo userInfo = UserManager.getUser();
        RequestBean<ReUploadReq.Request> request = new ReUploadReq();
        ReUploadReq.Request requestData = new ReUploadReq.Request();
        requestData.setAgentId(userInfo.agentId);
        requestData.setIdArriveList(idArriveList);
        requestData.setIdSignList(idSignList);
        request.setData(requestData);
        request.setAction("aapp.agentAppServer.repeatArriveShipBatch");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }
}
