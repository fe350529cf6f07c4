/*
 * Collects the main screen's network calls as static methods. Each one builds a request body,
 * wraps it in a RequestBean with an action name and version "V1.0", and posts it through the
 * supplied ResponseCallback2. Most of them read the agent id, phone or user code from
 * UserManager's current user at call time, so a user must be present. The only shared state is
 * actionNameService, which is looked up once through the router and reused by later
 * selectIndexMenus calls. The update calls also stamp a request time and an app id chosen by
 * EnvironmentConfig.isTestMode, and pass a tag on to the callback.
 */
package com.prisalin.agentapp2.function.main.net.manager;

import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.DeviceIdUtil2;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.net.ADInfoReq;
import com.prisalin.agentapp2.function.main.net.AppUpdateReq;
import com.prisalin.agentapp2.function.main.net.CarouselReq;
import com.prisalin.agentapp2.function.main.net.DataCenterReq;
import com.prisalin.agentapp2.function.main.net.LogisticsQueryReq;
import com.prisalin.agentapp2.function.main.net.MessageRecordsReq;
import com.prisalin.agentapp2.function.main.net.MessageSingleReq;
import com.prisalin.agentapp2.function.main.net.QueryFreightReq;
import com.prisalin.agentapp2.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp2.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp2.function.main.net.TicketReq;
import com.prisalin.agentapp2.function.main.net.UpdateMenusReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.modulemarketbase.ActionNameService;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class MainNetManager {
    /**
     * Two fixed receiver-type codes, "0" and "1". The five-argument receiveMoneyOnLineRequest
     * takes a receiverType string that these can fill, while the four-argument overload sends an
     * empty one.
     */
    public static final String RECEIVE_MONEY_ONLINE_RECEIVER = "0";
    public static final String RECEIVE_MONEY_ONLINE_SENDER = "1";

    /**
     * Null until the first selectIndexMenus call resolves it through the router. After that, every
     * call reuses the same instance.
     */
    static ActionNameService actionNameService;

    /**
     * Builds the same body as getMessageRecords (pageIndex stored as pageNum, pageSize,
     * noticeStatus) but posts it to the pageTimeQuery action instead of appMessageCenterPage.
     */
    public static void getMessageRecordsNew(ResponseCallback2 callback, String pageIndex, String pageSize, int noticeStatus) {
        RequestBean<MessageRecordsReq.Request> request = new MessageRecordsReq();
        MessageRecordsReq.Request requestData = new MessageRecordsReq.Request();
        requestData.setPageNum(pageIndex);
        requestData.setPageSize(pageSize);
        requestData.setNoticeStatus(noticeStatus);
        request.setData(requestData);
        request.setAction("appMarket.appMarket.home.pageTimeQuery");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    public static void getMessageRecords(ResponseCallback2 callback, String pageIndex, String pageSize, int noticeStatus) {
        RequestBean<MessageRecordsReq.Request> request = new MessageRecordsReq();
        MessageRecordsReq.Request requestData = new MessageRecordsReq.Request();
        requestData.setPageNum(pageIndex);
        requestData.setPageSize(pageSize);
        requestData.setNoticeStatus(noticeStatus);
        request.setData(requestData);
        request.setAction("appMarket.appMarket.home.appMessageCenterPage");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Fetches one message by its id. No user data is added to the body.
     */
    public static void getMessageRecordsOne(ResponseCallback2 callback, String id) {
        RequestBean<MessageSingleReq.Request> request = new MessageSingleReq();
        MessageSingleReq.Request requestData = new MessageSingleReq.Request();
        requestData.setId(id);
        request.setData(requestData);
        request.setAction("appMarket.appMarket.home.appMessageById");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * The body is built through the ReceiverMoneyQuest constructor in this order: the current
     * user's agent id, receiverType, payAmount, payerName, payerPhone, remark. The amount stays a
     * string and isn't parsed or checked here.
     */
    public static void receiveMoneyOnLineRequest(ResponseCallback2 callback, String receiverType, String payAmount, String payerName, String payerPhone, String remark) {
        RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> request = new ReceiverMoneyReq();
        request.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserManager.getUser().agentId, receiverType, payAmount, payerName, payerPhone, remark));
        request.setAction("aapp.agentAppServer.alipay");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Same request as the overload above, with receiverType fixed to an empty string.
     */
    public static void receiveMoneyOnLineRequest(ResponseCallback2 callback, String payAmount, String payerName, String payerPhone, String remark) {
        RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> request = new ReceiverMoneyReq();
        request.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserManager.getUser().agentId, "", payAmount, payerName, payerPhone, remark));
        request.setAction("aapp.agentAppServer.alipay");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Sends the caller's start place, end place, weight and size as strings. It identifies the
     * user by userCode rather than by agent id.
     */
    public static void queryFreightRequest(ResponseCallback2 callback, String startPlace, String endPlace, String weight, String size) {
        RequestBean<QueryFreightReq.QueryFreightRequest> request = new QueryFreightReq();
        request.setData(new QueryFreightReq.QueryFreightRequest(startPlace, endPlace, weight, size, UserManager.getUser().userCode));
        request.setAction("aapp.agentAppServer.queryFreight");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Needs no user data, since the body is a freshly built ADInfoRequest. Unlike most calls here,
     * it passes false as the second send argument.
     */
    public static void getADInfoRequest(ResponseCallback2 callback) {
        RequestBean<ADInfoReq.ADInfoRequest> request = new ADInfoReq();
        request.setData(new ADInfoReq.ADInfoRequest());
        request.setAction("appMarket.appMarket.loadPicture");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, false);
    }

    /**
     * The body carries only the current user's agent id, posted to the lastShipCnt action.
     */
    public static void fetchTicketStatisticsRequest(ResponseCallback2 callback) {
        RequestBean<TicketReq.TicketRequest> request = new TicketReq();
        request.setData(new TicketReq.TicketRequest(UserManager.getUser().agentId));
        request.setAction("appMarket.appMarket.ship.lastShipCnt");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Like getADInfoRequest it sends a default body with no user data, but it passes true to the
     * callback.
     */
    public static void fetchCarouselRequest(ResponseCallback2 callback) {
        RequestBean<CarouselReq.CarouselRequest> request = new CarouselReq();
        request.setData(new CarouselReq.CarouselRequest());
        request.setAction("appMarket.appMarket.picture.circle");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * The express company is fixed by a constant code, so only the shipment id varies between
     * calls.
     */
    public static void queryLogisticsDetailRequest(ResponseCallback2 callback, String shipmentId) {
        RequestBean<LogisticsQueryReq.Request> request = new LogisticsQueryReq();
        LogisticsQueryReq.Request requestData = new LogisticsQueryReq.Request();
        requestData.setShipmentId(shipmentId);
        requestData.setExpressCompany("express_prisalin");
        request.setData(requestData);
        request.setAction("aapp.agentAppServer.ExpressQueryDetail");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Posts the agent id to appHomePage through DataCenterReq's one-argument constructor.
     */
    public static void getDataCenter(ResponseCallback2 callback) {
        RequestBean<DataCenterReq.Request> request = new DataCenterReq();
        request.setData(new DataCenterReq.Request(UserManager.getUser().agentId));
        request.setAction("appMarket.appMarket.home.appHomePage");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Reuses SmsBalanceReq's body type, filled only with the agent id, for the appHomePage280
     * action rather than appHomePage.
     */
    public static void appNoticeHomePage(ResponseCallback2 callback) {
        UserInfo userInfo = UserManager.getUser();
        RequestBean<SmsBalanceReq.Request> request = new SmsBalanceReq();
        SmsBalanceReq.Request requestData = new SmsBalanceReq.Request();
        requestData.setAgentId(userInfo.agentId);
        request.setData(requestData);
        request.setAction("appMarket.appMarket.home.appHomePage280");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * 选中的人员-首页菜单列表
     */
    public static void selectIndexMenus(ResponseCallback2 callback) {
        RequestBean<SelectIndexMenusReq.Request> request = new SelectIndexMenusReq();
        SelectIndexMenusReq.Request requestData = new SelectIndexMenusReq.Request();
        requestData.setAgentId(UserManager.getUser().agentId);
        requestData.setPhone(UserManager.getUser().phone);
        request.setData(requestData);

        // Lazy lookup: the first call resolves the login module's service through the router and
        // caches it in the static field. If navigation returns null, the field stays null, the
        // next line throws, and a later call tries the lookup again.
        if(actionNameService == null){
            actionNameService = (ActionNameService) RouterHelper.getInstance().build("/login_module/login_service").navigation();
        }
        // Unlike the other methods, the action name here comes from that service rather than a
        // literal, so it follows whatever the login module returns.
        request.setAction(actionNameService.getAction1());
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * 用户点击后->记录菜单
     */
    public static void updateMenus(ResponseCallback2 callback, List<Integer> menus) {
        // Agent id and phone are read through two separate getUser calls. The menus list is passed
        // in by reference, without a copy.
        RequestBean<UpdateMenusReq.Request> request = new UpdateMenusReq();
        UpdateMenusReq.Request requestData = new UpdateMenusReq.Request();
        requestData.setAgentId(UserManager.getUser().agentId);
        requestData.setPhone(UserManager.getUser().phone);
        requestData.setMenus(menus);
        request.setData(requestData);
        request.setAction("appMarket.appMarket.agentUser.updateMenus");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, true);
    }

    /**
     * Reports device info with the caller's versionCode. appKey and appid both switch on
     * EnvironmentConfig.isTestMode, os is fixed to "0", and utdId comes from the application
     * context. req_time is the current time in epoch milliseconds. The tag goes through to the
     * callback alongside false.
     */
    public static void appUpdateRequestNew(ResponseCallback2 callback, String tag, String versionCode) {
        RequestBean<AppUpdateReq.Request> request = new AppUpdateReq();
        AppUpdateReq.Request requestData = new AppUpdateReq.Request();
        requestData.setVersioncode(versionCode);
        requestData.setAppKey(EnvironmentConfig.isTestMode?"TEST_APP_KEY_PLACEHOLDER":"APP_KEY_PLACEHOLDER");
        requestData.setUtdId(DeviceIdUtil2.getUtdId(BaseApplication.getApplication().getApplicationContext()));
        requestData.setOs("0");
        request.setData(requestData);
        request.setAction("weex.wt.deviceinfo.updateInfo");
        request.setVersion("V1.0");
        request.setReq_time(System.currentTimeMillis());
        request.setAppid(EnvironmentConfig.isTestMode?"TEST_APP_ID_PLACEHOLDER":"APP_ID_PLACEHOLDER");
        callback.sendPostStringAsyncRequest(request, false, tag);
    }


    /**
     * Same body as appUpdateRequestNew, except the version code comes from AppConfig2 and the
     * action is the report action instead of updateInfo.
     */
    public static void postUpdateRequestNew(ResponseCallback2 callback, String tag) {
        RequestBean<AppUpdateReq.Request> request = new AppUpdateReq();
        AppUpdateReq.Request requestData = new AppUpdateReq.Request();
        requestData.setVersioncode(String.valueOf(AppConfig2.getVersionCode()));
        requestData.setAppKey(EnvironmentConfig.isTestMode?"TEST_APP_KEY_PLACEHOLDER":"APP_KEY_PLACEHOLDER");
        requestData.setUtdId(DeviceIdUtil2.getUtdId(BaseApplication.getApplication().getApplicationContext()));
        requestData.setOs("0");
        AppUpdateReq.TagsBean tagsBean = new AppUpdateReq.TagsBean();
        tagsBean.setGraycode(UserManager.getUser().agentId);
        request.setData(requestData);
        request.setAction("weex.wt.deviceinfo.report");
        request.setVersion("V1.0");
        request.setReq_time(System.currentTimeMillis());
        request.setAppid(EnvironmentConfig.isTestMode?"TEST_APP_ID_PLACEHOLDER":"APP_ID_PLACEHOLDER");
        callback.sendPostStringAsyncRequest(request, false, tag);
    }

    /**
     * Queries app store info with a fixed app id and the installed version code from AppConfig2.
     * Unlike the New variants, it sets no req_time or appid on the wrapper and passes no tag.
     */
    public static void appUpdateRequest(ResponseCallback2 callback) {
        RequestBean<AppUpdateReq.Request> request = new AppUpdateReq();
        AppUpdateReq.Request requestData = new AppUpdateReq.Request();
        requestData.setApp_id("MARKET_APP_ID_PLACEHOLDER");
        requestData.setVersioncode(String.valueOf(AppConfig2.getVersionCode()));
        request.setData(requestData);
        request.setAction("appMarket.appstore.info");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, false);
    }

    /**
     * Same store lookup as the overload above, but it uses the caller's version code string
     * instead of AppConfig2's.
     */
    public static void appUpdateRequest(ResponseCallback2 callback, String versionCode) {
        RequestBean<AppUpdateReq.Request> request = new AppUpdateReq();
        AppUpdateReq.Request requestData = new AppUpdateReq.Request();
        requestData.setApp_id("MARKET_APP_ID_PLACEHOLDER");
        requestData.setVersioncode(versionCode);
        request.setData(requestData);
        request.setAction("appMarket.appstore.info");
        request.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(request, false);
    }

}
