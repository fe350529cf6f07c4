/*
 * Builds and dispatches the app-market requests for SMS sending, notice settings, monthly and
 * half-year notice counts, and SMS or voice template management. Each static method reads the
 * current user from UserManager.getUserInfo(), fills a request-specific data object with the agent
 * id, often the user id, and the caller's arguments. It then wraps that object in a RequestBean
 * with an action name and version "V1.0" and passes the bean to the supplied ResponseCallback2 via
 * sendPostStringAsyncRequest(requestBean, true). Nothing is kept between calls, and results reach
 * the caller only through that callback. The template methods take an int type where 0 picks the
 * smsTemplate action and any other value picks the voice.template action.
 */
package com.prisalin.agentapp2.function.sendsms.net.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.IsCanCreateSelfTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountByMonthReq;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearReq;
import com.prisalin.agentapp2.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotReceiverOrderListReq;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * Holds only static methods and no fields, so calls are independent and can be made in any order
 * once a user is loaded.
 */
public class SendSmsNewNetManager {

    /**
     * 发送短信短信
     * @param callback 回调
     * @param items 发送条目
     * @param template 短信内容
     */
    public static void sendMsg(ResponseCallback2 callback, List<SendSmsNewReq.Request.ItemsBean> items, String template) {
        // The result is dereferenced without a null check, so a user must already be loaded before
        // any method here is called, or a NullPointerException is thrown.
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<SendSmsNewReq.Request> requestBean = new SendSmsNewReq();

        SendSmsNewReq.Request data = new SendSmsNewReq.Request();

        data.setAccountPhone(userInfo.accountPhone);
        data.setAgentId(userInfo.agentId);
        data.setTemplate(template);
        // kdyId, source and the HOME_SEND mode code are fixed here rather than taken as
        // parameters, so every send made through this method carries the same values.
        data.setKdyId("");
        data.setSource("1");
        data.setSmsOptMode(SmsOptMode.HOME_SEND.getCode());
        data.setUserId(userInfo.userId);
        data.setItems(items);

        requestBean.setData(data);

        // The action string selects the server operation; the data object only supplies its
        // parameters.
        requestBean.setAction("appMarket.appMarket.sms.mainSmsSend");
        requestBean.setVersion("V1.0");

        // Nothing is returned from this method; the outcome is handled by the callback that was
        // passed in.
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //切换通知方式
    public static void getModifySetting(ResponseCallback2 callback, String noticeType) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<SetCurrentTemplateReq.Request> requestBean = new SetCurrentTemplateReq();

        SetCurrentTemplateReq.Request data = new SetCurrentTemplateReq.Request();

        data.setAgentId(userInfo.agentId);
        // The setting is sent as a key/value pair: the fixed key "noticeType" and the caller's
        // value unchanged.
        data.setModelType("noticeType");
        data.setModelValue(noticeType);

        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.agentUser.modifySetting");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //按月查询通知记录
    public static void queryMsgCountByMonth(ResponseCallback2 callback, String date) {
        RequestBean<QueryMsgCountByMonthReq.Request> requestBean = new QueryMsgCountByMonthReq();

        QueryMsgCountByMonthReq.Request data = new QueryMsgCountByMonthReq.Request();

        data.setAgentId(UserManager.getUserInfo().agentId);
        // The date string is forwarded as given, with no format check at this point.
        data.setDate(date);

        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.noticeMonth.getMouthDetail");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);

    }

    //查询半年记录
    public static void queryMsgCountInHalfYear(ResponseCallback2 callback) {
        RequestBean<QueryMsgCountInHalfYearReq.Request> requestBean = new QueryMsgCountInHalfYearReq();

        QueryMsgCountInHalfYearReq.Request data = new QueryMsgCountInHalfYearReq.Request();

        // Only the agent id is sent; no date range goes into this request.
        data.setAgentId(UserManager.getUserInfo().agentId);

        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.noticeMonth.listHalfAYear");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //查询是否可以自定义模版:
    public static void isCanCreateSelfTemplate(ResponseCallback2 callback) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<IsCanCreateSelfTemplateReq.Request> requestBean = new IsCanCreateSelfTemplateReq();

        IsCanCreateSelfTemplateReq.Request data = new IsCanCreateSelfTemplateReq.Request();

        data.setAgentId(userInfo.agentId);

        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.smsTemplate.checkNormalAgent");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //获取通知方式
    public static void getCurrentTemplate(ResponseCallback2 callback) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<GetCurrentTemplateReq.Request> requestBean = new GetCurrentTemplateReq();

        GetCurrentTemplateReq.Request data = new GetCurrentTemplateReq.Request();

        // Unlike the count queries, this request carries the user id as well as the agent id.
        data.setUserId(userInfo.userId);
        data.setAgentId(userInfo.agentId);

        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.smsTemplate.getCurrentTemplate206");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void sensitiveCheckResp(ResponseCallback2 callback, String word, String templateType) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<UpdateTemplateReq.Request> requestBean = new UpdateTemplateReq();

        UpdateTemplateReq.Request data = new UpdateTemplateReq.Request();

        data.setAgentId(userInfo.agentId);
        data.setUserId(userInfo.userId);
        // The two strings are joined with no separator, e.g. templateType "A" and word "hello"
        // become "Ahello".
        data.setWord(templateType + word);
        data.setResponse(true);


        requestBean.setData(data);

        requestBean.setAction("appMarket.appMarket.sensitiveCheckResp");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //设置当前模板
    public static void setCurrentVoiceTemplate(ResponseCallback2 callback, int id, int templateType, int type) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<SetCurrentTemplateReq.Request> requestBean = new SetCurrentTemplateReq();

        SetCurrentTemplateReq.Request data = new SetCurrentTemplateReq.Request();

        data.setId(id);
        data.setAgentId(userInfo.agentId);
        data.setUserId(userInfo.userId);
        // The int template type is sent as its decimal string, e.g. 2 becomes "2", while id stays
        // an int on this request.
        data.setTemplateType(String.valueOf(templateType));
        requestBean.setData(data);

        // Type 0 selects smsTemplate.setCurrentTemplate206; any other value, such as 1 or -1,
        // selects voice.template.enable.
        requestBean.setAction(type == 0 ? "appMarket.appMarket.smsTemplate.setCurrentTemplate206" : "appMarket.appMarket.voice.template.enable");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //更新短信或语音模板
    public static void updateMsgOrVoiceTemplate(ResponseCallback2 callback, int templateId, int type, String templateTitle, String templateContent) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<UpdateTemplateReq.Request> requestBean = new UpdateTemplateReq();

        UpdateTemplateReq.Request data = new UpdateTemplateReq.Request();

        // The template is identified only by its id; no template type is sent on update, unlike on
        // add.
        data.setId(templateId);
        data.setAgentId(userInfo.agentId);
        data.setUserId(userInfo.userId);
        data.setTemplateTitle(templateTitle);
        data.setTemplateContent(templateContent);

        requestBean.setData(data);


        requestBean.setAction(type == 0 ? "appMarket.appMarket.smsTemplate.updateTemplate206" : "appMarket.appMarket.voice.template.update");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //搜索短信模板
    public static void searchMsgOrVoiceTemplates(ResponseCallback2 callback, int pageNum, int pageSize, int templateType, String scope, int type) {

        RequestBean<YDPNotReceiverOrderListReq.Request> requestBean = new YDPNotReceiverOrderListReq();
        UserInfo userInfo = UserManager.getUserInfo();
        YDPNotReceiverOrderListReq.Request data = new YDPNotReceiverOrderListReq.Request();

        data.setUserId(userInfo.userId);
        data.setAgentId(userInfo.agentId);
        data.setScope(scope);
        data.setTemplateType(templateType);
        // Both paging numbers become decimal strings, e.g. page 1 and size 20 become "1" and "20",
        // while templateType stays an int.
        data.setPageNum(String.valueOf(pageNum));
        data.setPageSize(pageSize + "");
        requestBean.setData(data);

        // Type picks between two search actions, so the same paging and scope fields are sent to
        // either the SMS or the voice endpoint.
        requestBean.setAction(type == 0 ? "appMarket.appMarket.smsTemplate.searchTemplates300" : "appMarket.appMarket.voice.template.queryNew");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //删除短信或语音模板
    public static void deleteMsgOrVoiceTemplate(ResponseCallback2 callback, int id, int type) {

        RequestBean<DeleteTemplateReq.Request> requestBean = new DeleteTemplateReq();

        DeleteTemplateReq.Request data = new DeleteTemplateReq.Request();

        UserInfo userInfo = UserManager.getUserInfo();

        data.setAgentId(userInfo.agentId);
        data.setUserId(userInfo.userId);
        // The id is sent as a String here, whereas setCurrentVoiceTemplate sends it as an int.
        data.setId(String.valueOf(id));
        requestBean.setData(data);

        requestBean.setAction(type == 0 ? "appMarket.appMarket.smsTemplate.deleteTemplate206" : "appMarket.appMarket.voice.template.delete");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //添加短信或语音模板
    public static void addMsgOrVoiceTemplate(ResponseCallback2 callback, String templateTitle, String templateContent, int type, int templateType) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<AddTemplateReq.Request> requestBean = new AddTemplateReq();

        AddTemplateReq.Request data = new AddTemplateReq.Request();

        data.setUserId(userInfo.userId);
        data.setAgentId(userInfo.agentId);
        // templateType goes into the body while type only picks the endpoint; both are ints in
        // adjacent positions, so swapping them at a call site changes the endpoint without any
        // error.
        data.setTemplateType(templateType);
        data.setTemplateTitle(templateTitle);
        data.setTemplateContent(templateContent);

        requestBean.setData(data);

        requestBean.setAction(type == 0 ? "appMarket.appMarket.smsTemplate.addTemplate206" : "appMarket.appMarket.voice.template.add");
        requestBean.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(requestBean, true);
    }
}
