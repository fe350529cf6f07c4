/*
 * Builds requests for the scan-failure service and hands each one to the caller's HttpTask for an
 * asynchronous POST, so replies come back through that task's callbacks. Both methods read the
 * agent id from the stored user on each call and send version "V1.0". The list query takes its
 * action from the caller, while the re-push uses a fixed action.
 */
package com.prisalin.agentapp2.stock.scan;

import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.scan.bean.req.ListRecirculateReq;
import com.prisalin.agentapp2.stock.scan.bean.req.ScanFailedListReq;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.util.List;

public class ScanManager {

    /**
     * Fixed page size sent with every failed-list query, so callers only choose the page number.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 描述：查询扫描上报失败列表
     */
    public static void getScanFailedList(HttpTask httpTask,String serviceAction,String scanType,String shipId,int type,int pageNumber) {
        ScanFailedListReq req = new ScanFailedListReq();
        // The agent id comes from SPManager's current user at call time, so the query follows
        // whichever user is stored when it is sent.
        ScanFailedListReq.Request request = new ScanFailedListReq.Request()
                .setAgentId(SPManager.getUser().agentId)
                .setScanType(scanType)
                .setShipId(shipId)
                .setType(type)
                .setPageNum(pageNumber)
                .setPageSize(PAGE_SIZE);
        req.setData(request);
        // The action is supplied by the caller, so the same request shape can be sent to different
        // service actions.
        req.setAction(serviceAction);
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req,true);
    }

    /**
     * 描述：集合重推
     */
    public static void postRecirculate(HttpTask httpTask,List<ScanFailedBean> list) {
        ListRecirculateReq req = new ListRecirculateReq();
        ListRecirculateReq.Request request = new ListRecirculateReq.Request();
        request.setAgentId(SPManager.getUser().agentId);
        // The whole chosen list goes in one request; nothing is filtered or split here.
        request.setList(list);
        req.setData(request);
        req.setAction("appMarket.appMarket.distribute.rePush");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req,true);
    }
}
