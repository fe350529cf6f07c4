/*
 * Builds and sends the two requests of the failed-scan screen, a paged list query and a re-push of
 * chosen records. Both stamp the current user's agent id and version "V1.0" on the request, then
 * hand it to the callback, which sends it as an asynchronous POST and reports the outcome through
 * its own methods.
 */
package com.prisalin.agentapp2.stock.scan;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.scan.bean.req.ListRecirculateReq;
import com.prisalin.agentapp2.stock.scan.bean.req.ScanFailedListReq;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

public class ScanFailedApi {
    /**
     * url is used as the request action, chosen by ScanFailedPresenter.setListType; type and
     * pageNum are forwarded unchanged, and the presenter always passes type 1.
     */
    public static void requestList(ResponseCallback2<ScanFailedListReq,ResponseSimpleBean<SimpleListBean3<ScanFailedBean>>> callback,
                                   String url, String scanType, String shipId, int type, int pageNum) {
        RequestBean<ScanFailedListReq.Request> request = new ScanFailedListReq();
        ScanFailedListReq.Request data = new ScanFailedListReq.Request();
        // Page size is fixed at 20 records, so the server's page numbering is in steps of 20 rows.
        data.setAgentId(UserManager.getUser().agentId)
                .setScanType(scanType)
                .setShipId(shipId)
                .setType(type)
                .setPageNum(pageNum)
                .setPageSize(20);
        request.setData(data);
        request.setAction(url);
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * res is sent as the record list; from the fragment it is the selectedItems list itself,
     * passed through the presenter.
     */
    public static void recirculate(ResponseCallback2<ListRecirculateReq,ResponseSimpleBean<Object>> callback, List<ScanFailedBean> res) {
        RequestBean<ListRecirculateReq.Request> request = new ListRecirculateReq();
        ListRecirculateReq.Request data = new ListRecirculateReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setList(res);
        request.setData(data);
        request.setAction("appMarket.appMarket.distribute.rePush");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

}
