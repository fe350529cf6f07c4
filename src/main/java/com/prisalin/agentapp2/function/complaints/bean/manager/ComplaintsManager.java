/*
 * Builds and sends the complaint work-order requests for the logged-in agent. Each static method
 * follows the same steps: create the typed RequestBean and its Request body, stamp the body with
 * the agentId from UserManager, copy in the caller's arguments, set an action name and version,
 * and post it asynchronously through the given ResponseCallback2, which receives the reply. The
 * list and count calls share one date rule: with no end date they send the last 30 days. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.prisalin.agentapp2.function.complaints.bean.manager;

import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp2.function.complaints.bean.HandleComplaintsReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ComplaintsManager {

    /**
     * 投诉相关
     */

    //投诉工单列表
    public static void getComplaintsList(ResponseCallback2 call, String status, int pageNum,
                                         int pageSize, String complainTimeStart,
                                         String complainTimeEnd, String source) {
        // The bean is typed by its Request class; the body is built separately and attached with
        // setData before sending.
        RequestBean<ComplaintsListReq.Request> bean = new ComplaintsListReq();//请求参数
        ComplaintsListReq.Request req = new ComplaintsListReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        req.setStatus(status);//投诉工单状态
        // Page number and size travel as strings, converted with String.valueOf, so page 2 of 20
        // rows is sent as "2" and "20".
        req.setPageNum(String.valueOf(pageNum));//当前页
        req.setPageSize(String.valueOf(pageSize));//每页行数
        // An empty start is left unset here, but the default branch below may still fill it.
        if (!StringUtils.isEmpty(complainTimeStart)) {//not empty
            req.setComplainTimeStart(complainTimeStart);
        }
        // The end date alone decides the default, and when it is empty both ends are overwritten,
        // so a caller-given start is replaced too. Example: start given and end empty gives a
        // request covering the 30 days ending today, not the caller's start.
        if (!StringUtils.isEmpty(complainTimeEnd)) {
            req.setComplainTimeEnd(complainTimeEnd);
        } else {//默认30天
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so the start is 30 calendar
            // days before the current day in the default time zone.
            calendar.add(Calendar.DATE,-30);
            // Both ends use the shared day format from CalendarList, the same one
            // ComplainFilterView uses for its default labels, so the default window sent here
            // matches what the filter shows.
            SimpleDateFormat format = CalendarList.dayFormat;
            req.setComplainTimeEnd(format.format(date));
            req.setComplainTimeStart(format.format(calendar.getTime()));
        }
        // Source is optional; when empty the field stays unset on the request.
        if (!StringUtils.isEmpty(source)) {
            req.setSource(source);
        }
        bean.setData(req);
        // The action string selects the server operation; the other methods differ mainly in this
        // value and in which body fields they fill.
        bean.setAction("appMarket.appMarket.complainApp.list");
        bean.setVersion("V1.0");
        // The call returns before any reply arrives; results come back only through the callback.
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--添加备注
    public static void addRemark(ResponseCallback2 call, String idx, String remark) {
        RequestBean<ComplaintsAddRemarkReq.Request> bean = new ComplaintsAddRemarkReq();//请求参数
        ComplaintsAddRemarkReq.Request req = new ComplaintsAddRemarkReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        req.setIdx(idx);//工单编码
        // The remark is passed as given, with no empty check.
        req.setRemark(remark);//回复内容
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.remark");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--发起呼叫
    public static void complaintsCall(ResponseCallback2 call, String idx, String dnis, String dnis_type) {
        RequestBean<ComplaintsCallReq.Request> bean = new ComplaintsCallReq();//请求参数
        ComplaintsCallReq.Request req = new ComplaintsCallReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        req.setIdx(idx);//工单编码
        req.setDnisType(dnis_type);//呼叫类型
        // The calling number comes from the logged-in user's profile, not from the arguments; only
        // the called number and its type come from the caller.
        req.setAni(UserManager.getUser().mobile);//主叫电话
        req.setDnis(dnis);//被叫电话
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.call");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--完成工单
    public static void handleComplaints(ResponseCallback2 call, String idx) {
        RequestBean<HandleComplaintsReq.Request> bean = new HandleComplaintsReq();//请求参数
        HandleComplaintsReq.Request req = new HandleComplaintsReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        // Only the agent and the work-order id are sent to close the order.
        req.setIdx(idx);//工单编码
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.over");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--工单详情
    public static void getComplaintsDetail(ResponseCallback2 call, String idx) {
        RequestBean<ComplaintsDetailReq.Request> bean = new ComplaintsDetailReq();//请求参数
        ComplaintsDetailReq.Request req = new ComplaintsDetailReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        // Same two-field body as handleComplaints; only the action differs.
        req.setIdx(idx);//工单编码
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.detail");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--工单总数
    public static void getComplaintsIncrease(ResponseCallback2 call, String complainTimeStart,
                                             String complainTimeEnd, String source) {
        RequestBean<ComplaintsIncreaseReq.Request> bean = new ComplaintsIncreaseReq();//请求参数
        ComplaintsIncreaseReq.Request req = new ComplaintsIncreaseReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        // Same date rules as getComplaintsList, so a count and a list built from the same
        // arguments cover the same window.
        if (!StringUtils.isEmpty(complainTimeStart)) {
            req.setComplainTimeStart(complainTimeStart);
        }
        if (!StringUtils.isEmpty(complainTimeEnd)) {
            req.setComplainTimeEnd(complainTimeEnd);
        } else{//默认30天前
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE,-30);
            SimpleDateFormat format = CalendarList.dayFormat;
            req.setComplainTimeEnd(format.format(date));
            req.setComplainTimeStart(format.format(calendar.getTime()));
        }
        if (!StringUtils.isEmpty(source)) {//not empty
            req.setSource(source);
        }
        req.setDate("2018-12-6");
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.listCount");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }

    //投诉工单复核--工单来源
    public static void getComplaintsSource(ResponseCallback2 call) {
        // The source lookup reuses the list request type but fills only agentId, so every other
        // list field stays unset; ComplainFilterView.loadSources calls it once per view.
        RequestBean<ComplaintsListReq.Request> bean = new ComplaintsListReq();//请求参数
        ComplaintsListReq.Request req = new ComplaintsListReq.Request();//请求部分参数
        req.setAgentId(UserManager.getUser().agentId);//登录人
        bean.setData(req);
        bean.setAction("appMarket.appMarket.complainApp.source");
        bean.setVersion("V1.0");
        call.sendPostStringAsyncRequest(bean, true);
    }
}
