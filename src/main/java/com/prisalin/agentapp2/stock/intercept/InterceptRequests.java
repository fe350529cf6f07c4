/*
 * Builds and posts the three waybill-intercept calls: add, delete and a paged list. Each method
 * fills a request body stamped with the current user's agent id, sets an action name and the
 * version, then posts it asynchronously through the given callback, which handles the reply.
 * UserManager.getUser() is dereferenced directly, so a user must be present before any of these is
 * called.
 */
package com.prisalin.agentapp2.stock.intercept;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.intercept.req.InterceptAddReq;
import com.prisalin.agentapp2.stock.intercept.req.InterceptListReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 运单拦截接口
 */
public class InterceptRequests {
    /**
     * 添加拦截运单
     * @param shipId 运单号
     * @param remark 备注
     */
    public static void addIntercept(ResponseCallback2 apiCallback, String shipId, String remark) {
        RequestBean<InterceptAddReq.Request> requestBean = new InterceptAddReq();
        InterceptAddReq.Request request = new InterceptAddReq.Request().setAgentId(UserManager.getUser().agentId)
                .setRemark(remark).setShipId(shipId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.interception");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }
    /**
     * 删除拦截运单
     * @param shipId 运单号
     */
    public static void deleteIntercept(ResponseCallback2 apiCallback, String shipId) {
        // Delete reuses the add request type and leaves remark unset, so only the agent id and
        // waybill number are sent.
        RequestBean<InterceptAddReq.Request> requestBean = new InterceptAddReq();
        InterceptAddReq.Request request = new InterceptAddReq.Request()
                .setAgentId(UserManager.getUser().agentId)
                .setShipId(shipId);
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.interception.del");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }
    /**
     * 获取拦截列表，分页
     * @param currentPage 页码
     * @param shipId 运单号查询
     */
     public static void loadInterceptPage(ResponseCallback2 apiCallback, int currentPage, String shipId) {
        // Page size is fixed at 20 per request, and shipId acts as an optional filter on the
        // listed waybills.
        RequestBean<InterceptListReq.Request> requestBean = new InterceptListReq();
        InterceptListReq.Request request = new InterceptListReq.Request()
                .setAgentId(UserManager.getUser().agentId)
                .setCurrentPage(currentPage)
                .setPageSize(20)
                .setShipId(StringUtils.defaultIfNull(shipId, null));
        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.interception.page");
        requestBean.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(requestBean, true);
    }
}
