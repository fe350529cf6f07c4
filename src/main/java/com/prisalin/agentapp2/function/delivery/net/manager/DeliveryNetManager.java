/*
 * Builds and sends the backend requests behind the parcel-delivery screens of the agent app. These
 * cover phone calls and recipient-phone updates, parcel and ticket lists, parcel lookups, pickup
 * notices and their resends, notice records, and monthly statistics. Each request method fills a
 * request data object, wraps it in a RequestBean with an action name and version "V1.0", and
 * passes it to the caller's ResponseCallback2 through sendPostStringAsyncRequest(bean, true).
 * Results therefore arrive through that callback and never as return values. The class keeps no
 * state besides its constants; most methods read the logged-in user from UserManager for agentId
 * and related fields, so a user is expected to be logged in before they are called.
 */
package com.prisalin.agentapp2.function.delivery.net.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp2.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp2.function.delivery.net.GetMsgSuccessReq;
import com.prisalin.agentapp2.function.delivery.net.GetSmsStatusReq;
import com.prisalin.agentapp2.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryByPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp2.function.delivery.net.PhoneQueryReq;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp2.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp2.function.delivery.net.TakeCodeQueryReq;
import com.prisalin.agentapp2.function.delivery.net.VoiceReSendReq;
import com.prisalin.agentapp2.function.main.net.TimeOutReq;
import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.CourierRequest;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.bean.SendFilterBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holder of static request builders and shipment state codes; nothing here needs an instance, and
 * the methods share no mutable state.
 */
public class DeliveryNetManager {
    

    /**
     * Shipment state codes. queryShipInfo2 writes four of these same strings as literals in its
     * filter list, together with "shipment_notout", which has no constant here.
     */
    public static final String DELIVERY_STATE_QUERY = "query";
    public static final String DELIVERY_STATE_SHIPMENT_UNNOTICE = "shipment_unnotice";
    public static final String DELIVERY_STATE_SHIPMENT_SENDSELF = "shipment_sendself";
    public static final String DELIVERY_STATE_SHIPMENT_BACK = "shipment_back";
    public static final String DELIVERY_STATE_SHIPMENT_SIGNED = "shipment_signed";
    public static final String DELIVERY_STATE_SHIPMENT_SENDING = "shipment_sending";
    /**
     * 坏件
     */
    public static final String DELIVERY_STATE_SHIPMENT_BADSHIP = "shipment_bad";

    /**
     * Asks the server to place a voice call with the current user's phone as ani and the given
     * dnis as the other number. userInfo is dereferenced directly, so a logged-in user is a
     * precondition.
     */
    public static void callPhoneRequest(ResponseCallback2 callback,
                                        String dnis) {
        RequestBean<CallPhoneReq.Request> bean = new CallPhoneReq();
        UserInfo userInfo = UserManager.getUser();
        CallPhoneReq.Request request = new CallPhoneReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setAni(userInfo.phone);
        request.setDnis(dnis);
        bean.setAction("aapp.agentAppServer.yunhuVoiceCall");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Requests one page of parcels from the timeOutShip280 action for the current agent. pageNum,
     * pageSize and cursor go through unchanged, so paging state belongs to the caller.
     */
    public static void getOutTimeList(ResponseCallback2 callback, String pageNum,
                                      String pageSize, String cursor) {
        RequestBean<TimeOutReq.Request> bean = new TimeOutReq();
        TimeOutReq.Request request = new TimeOutReq.Request(
                UserManager.getUser().agentId, pageNum, pageSize, cursor);
        bean.setData(request);
        bean.setAction("appMarket.appMarket.ship.timeOutShip280");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Overload taking an explicit date range and a comma-separated payState. Unlike the
     * SendFilterBean overload, it always sends isBill and isAll as "1" and never sends
     * collectState or agreementIds.
     */
    public static void getListTicktInfoNew(ResponseCallback2 callback,String cursor, String pageNum, String pageSize,String createDateStart,String createDateEnd,String payState){
        RequestBean<QuerySendListNewsReq.Request> bean = new QuerySendListNewsReq();
        QuerySendListNewsReq.Request request = new QuerySendListNewsReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setCursor(cursor);
        request.setCreateDateStart(createDateStart);
        request.setCreateDateEnd(createDateEnd);
        request.setIsBill("1");
        request.setIsAll("1");
        // When StringUtils.isEmpty reports payState empty, payStatus stays unset. Otherwise it is
        // split on commas, so "1,2" becomes the array {"1", "2"}, and a single value "3" becomes
        // {"3"}.
        if (!StringUtils.isEmpty(payState)){
            request.setPayStatus(payState.split(","));
        }
        bean.setData(request);
        bean.setAction("mailingMarket.mailingMarket.mailES.encryption.listTicketInfoNew");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Turns a filter date into a yyyyMMdd string: four-digit year, then month and day each
     * zero-padded to two digits. A null or cleared date yields "", so the caller may send an empty
     * bound.
     */
    private static String getFormatTime(SendFilterBean.StockFilterDateBean date){
        // A fresh SimpleDateFormat per call; the class is not thread-safe, so a local instance
        // avoids sharing one across concurrent callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if (date == null || date.isClear()) {
            return "";
        } else {
            Calendar calendar = date.asCalendar();
            return sdf.format(calendar.getTimeInMillis());
        }
    }

    /**
     * 查询收件表数据（新版本）
     */
    public static void getListTicktInfoNew(ResponseCallback2 callback,int pageSizeAll, String cursor, String pageNum, String pageSize,SendFilterBean filterBean){
            // Default range when no filter date applies: the end is today and the start is the
            // same day one month earlier, both as yyyyMMdd. If the earlier month is shorter,
            // Calendar.add clamps the day to that month's last day.
            Calendar calendar = Calendar.getInstance();
            //截止日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            // The end date must be formatted before calendar.add moves the calendar back a month;
            // swapping the two steps would make both bounds the earlier day.
            String createDateEnd = simpleDateFormat.format(calendar.getTimeInMillis()) ;
            //开始日期
            calendar.add(Calendar.MONTH,-1);
            String createDateStart = new SimpleDateFormat("yyyyMMdd").format(calendar.getTimeInMillis());
            List<Integer> companyIds = new ArrayList<>();
            if(filterBean!=null){
                for (CompanyBean bean : filterBean.companySelectList) {
                    companyIds.add(bean.id);
                }
            // Date precedence: explicit from/to dates win when not cleared. Only if they are
            // cleared does the preset dateSelectBean range apply, and if both are cleared the
            // one-month default stays. A cleared side of an explicit range still comes back from
            // getFormatTime as "".
            if(!filterBean.isDateClear()){
                createDateStart = getFormatTime(filterBean.fromDateBean);
                createDateEnd = getFormatTime(filterBean.toDateBean);
            }else {
                if(!filterBean.isSelectDateClear()){
                    createDateStart = filterBean.dateSelectBean.getFromFormatDate("yyyyMMdd");
                    createDateEnd = filterBean.dateSelectBean.getToFormatDate("yyyyMMdd");
                }
            }

        }
        // Request fields that depend on the filter are set only when filterBean is present. Agent,
        // paging, collectState and the date range are set in every case.
        RequestBean<QuerySendListNewsReq.Request> bean = new QuerySendListNewsReq();
        QuerySendListNewsReq.Request request = new QuerySendListNewsReq.Request();
        if(filterBean!=null){
            request.setIsAll(filterBean.isAll);
            List<String> agreementIds = new ArrayList<>();
            List<AgreementCustomerListBean> selectedAgreement = filterBean.selectedAgreement;
            // A null selectedAgreement still sends an empty agreementIds list, so the field is
            // present whenever a filter is given.
            if(selectedAgreement!=null){
                for (AgreementCustomerListBean customerListBean : selectedAgreement) {
                    agreementIds.add(customerListBean.id);
                }
            }
            request.setAgreementIds(agreementIds);
        }
        request.setAgentId(UserManager.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setCursor(cursor);
        // collectState carries pageSizeAll as text by string concatenation, e.g. 2 becomes "2" and
        // 0 becomes "0".
        request.setCollectState("" + pageSizeAll);
        request.setCreateDateStart(createDateStart);
        request.setCreateDateEnd(createDateEnd);
        bean.setData(request);
        bean.setAction("mailingMarket.mailingMarket.mailES.encryption.listTicketInfoNew");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 发送取件通知 for one parcel; smsOptMode is a SmsOptMode code ("3" not delivered yet, "4" sent again).
     */
    public static void sendSmsRequest(ResponseCallback2 callback, OrderDetailInfo info, String smsOptMode) {
        // Copies the parcel's company, shipId, recipient phone, pick code, arrival time, idx and
        // ydUserId into a single item. It then reuses the list overload, so both paths build
        // identical agent info and action.
        SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
        item.setCompany(info.getCompany());
        item.setShipId(info.getShipId());
        item.setRecePhone(info.getRecePhone());
        item.setPickCode(info.getPickCode());
        item.setArriveTime(info.getArriveTime());
        item.setIdx(info.getIdx());
        item.setYdUserId(info.getYdUserId());
        List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
        items.add(item);
        sendSmsRequest(callback, items, smsOptMode);
    }

    /**
     * 发送取件通知 for the parcels of items.
     */
    public static void sendSmsRequest(ResponseCallback2 callback, List<SendMsgReq.SendMsgRequest.ItemsBean> items, String smsOptMode) {
        // Builds the agent part from the current user: account phone, agentId and userId. kdyId is
        // always "" and source always "1"; smsOptMode and the items go into the SendMsgRequest
        // constructor unchanged.
        UserInfo userInfo = UserManager.getUser();
        SendMsgReq.SendMsgRequest.AgentInfo agentInfo = new SendMsgReq.SendMsgRequest.AgentInfo();
        agentInfo.setAccountPhone(userInfo.phone);
        agentInfo.setAgentId(userInfo.agentId);
        agentInfo.setKdyId("");
        agentInfo.setUserId(userInfo.userId);
        agentInfo.setSource("1");
        RequestBean<SendMsgReq.SendMsgRequest> bean = new SendMsgReq();
        bean.setData(new SendMsgReq.SendMsgRequest(agentInfo, items, smsOptMode));
        bean.setAction("appMarket.appMarket.ship.shipSmsResend206");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 获取发送成功次数
     */
    public static void getSmsSuccessCount(ResponseCallback2 callback) {
        // Needs only the current agentId; the count itself comes back through the callback.
        UserInfo userInfo = UserManager.getUser();
        RequestBean<GetMsgSuccessReq.GetMsgSuccessRequest> bean = new GetMsgSuccessReq();
        GetMsgSuccessReq.GetMsgSuccessRequest req = new GetMsgSuccessReq.GetMsgSuccessRequest();
        req.setAgentId(userInfo.agentId);
        bean.setData(req);
        bean.setAction("appMarket.appMarket.sms.successCount");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }


    /**
     * Sends a new recipient phone for the parcel identified by company and shipNum, with
     * phoneSource fixed at 1.
     */
    public static void addPhoneRequest(ResponseCallback2 callback,
                                       String phone, String company, String shipNum, String idx) {
        RequestBean<AddPhoneReq.AddPhoneRequest> bean = new AddPhoneReq();
        AddPhoneReq.AddPhoneRequest request = new AddPhoneReq.AddPhoneRequest();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(phone);
        request.setCompany(company);
        request.setShipId(shipNum);
        request.setPhoneSource(1);
        // A null idx is sent as "", so the request always carries a string for idx; any other
        // value, including "", goes through as given.
        if (idx == null) {
            request.setIdx("");
        } else {
            request.setIdx(idx);
        }
        bean.setData(request);
        bean.setAction("appMarket.appMarket.ship.updateRecePhone280");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Looks up the content of one notice using the InformationDelReq data type with type "sms". It
     * sends the parcel's idx, company and shipId from the given record.
     */
    public static void queryContentInfo(ResponseCallback2 callback,
                                        InformationQueryRes.Response.DataBean.ContentBean info) {
        RequestBean<InformationDelReq.Request> bean = new InformationDelReq();
        // Only this method and queryNoticeDetail set an appid. The value depends on
        // EnvironmentConfig.isTestMode at call time.
        bean.setAppid(EnvironmentConfig.isTestMode ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID");
        InformationDelReq.Request reqData = new InformationDelReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setIdx(info.getIdx());
        reqData.setCompany(info.getCompany());
        reqData.setShipId(info.getShipId());
        reqData.setType("sms");
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.queryContentInfo300");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * The only request here that reads nothing from the user: it sends an empty FindUrlRequest and
     * leaves the result to the callback.
     */
    public static void getFindProgramUrl(ResponseCallback2 callback) {
        RequestBean<CourierRequest.FindUrlRequest> bean = new CourierRequest();
        CourierRequest.FindUrlRequest req = new CourierRequest.FindUrlRequest();
        bean.setData(req);
        bean.setAction("mailingMarket.mailingMarket.qrcode.getFindUrl");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Same as queryContentInfo but adds the record's serialNum and targets the queryNoticeDetail
     * action.
     */
    public static void queryNoticeDetail(ResponseCallback2 callback,
                                         InformationQueryRes.Response.DataBean.ContentBean info) {
        RequestBean<InformationDelReq.Request> bean = new InformationDelReq();
        bean.setAppid(EnvironmentConfig.isTestMode ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID");
        InformationDelReq.Request reqData = new InformationDelReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setIdx(info.getIdx());
        reqData.setCompany(info.getCompany());
        reqData.setSerialNum(info.getSerialNum());
        reqData.setShipId(info.getShipId());
        reqData.setType("sms");
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.queryNoticeDetail");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Sends pickCode, rPhone and billCode together, along with paging and type, to the
     * queryShipByPhone130 action.
     */
    public static void queryShipInfo(ResponseCallback2 callback, String pageNum,
                                     String pageSize, String pickCode, String rPhone, String billCode,
                                     int type) {
        RequestBean<QueryShipInfoReq.Request> bean = new QueryShipInfoReq();
        QueryShipInfoReq.Request reqData = new QueryShipInfoReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setPickCode(pickCode);
        reqData.setPhone(rPhone);
        reqData.setShipId(billCode);
        reqData.setPageNum(pageNum);
        reqData.setPageSize(pageSize);
        reqData.setType(type);
        // This data-level version (203) is separate from the bean's "V1.0"; queryShipInfo2 sends
        // 260 in the same field.
        reqData.setVersion(203);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.ship.queryShipByPhone130");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Like queryShipInfo but with data version 260, the queryShipByPhone280 action and an optional
     * state filter.
     */
    public static void queryShipInfo2(ResponseCallback2 callback,
                                      String pageNum, String pageSize, String pickCode, String rPhone,
                                      String billCode, int type,boolean filterState) {
        RequestBean<QueryShipInfoReq.Request> bean = new QueryShipInfoReq();
        QueryShipInfoReq.Request reqData = new QueryShipInfoReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setPickCode(pickCode);
        reqData.setPhone(rPhone);
        reqData.setShipId(billCode);
        reqData.setPageNum(pageNum);
        reqData.setPageSize(pageSize);
        reqData.setType(type);
        reqData.setVersion(260);
        // When filterState is true, the request lists five states to restrict results to. When it
        // is false, state stays unset, so no state list is sent.
        if (filterState){
            ArrayList<String> filterStr = new ArrayList<>();
            filterStr.add("shipment_unnotice");
            filterStr.add("shipment_sendself");
            filterStr.add("shipment_sending");
            filterStr.add("shipment_bad");
            filterStr.add("shipment_notout");
            reqData.setState(filterStr);
        }
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.ship.queryShipByPhone280");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Requests a page of parcels by shipmentState and dayOffset, both passed as strings. Both
     * agentId and phone come from the current user.
     */
    public static void getDeliveryList(ResponseCallback2 callback, String pageNum,
                                       String pageSize, String cursor, String shipmentState, String dayOffset) {
        RequestBean<DeliveryReq.DeliveryRequest> bean = new DeliveryReq();
        // getUser is called twice here, once for agentId and once for phone; both must come from
        // the same logged-in user.
        DeliveryReq.DeliveryRequest request = new DeliveryReq.DeliveryRequest(
                UserManager.getUser().agentId, pageNum, pageSize, cursor,
                UserManager.getUser().phone, shipmentState, dayOffset);
        bean.setData(request);
        bean.setAction("appMarket.appMarket.ship.queryShipList");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Sends the parcel's company and shipId for the current agent. Its action is a slash-separated
     * path rather than the dotted form used elsewhere, but it is sent the same way.
     */
    public static void scanSign(ResponseCallback2 callback, String company,
                                String shipId) {
        RequestBean<ScanSignReq.Request> bean = new ScanSignReq();
        ScanSignReq.Request request = new ScanSignReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        bean.setData(request);
        bean.setAction("pictureMarket/photo/signShipPhotoDownN");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Deletes every parcel in shipIds for the current agent in a single batch request; the list
     * goes through as given.
     */
    public static void deleteShip(ResponseCallback2 callback,
                                  List<String> shipIds) {
        UserInfo userInfo = UserManager.getUser();
        RequestBean<DeleteShipReq.Request> bean = new DeleteShipReq();
        DeleteShipReq.Request request = new DeleteShipReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setShipIds(shipIds);
        bean.setData(request);
        bean.setAction("appMarket.appMarket.ship.deleteShipBatch");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Reuses the InformationDelReq data type with only agentId and ids set. Unlike
     * queryContentInfo, it sets no appid and no type.
     */
    public static void deleteInformRequest(ResponseCallback2 callback,
                                           List<String> ids) {
        RequestBean<InformationDelReq.Request> bean = new InformationDelReq();
        InformationDelReq.Request reqData = new InformationDelReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setIds(ids);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.messageDel");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Asks for the send status of the given SMS ids. It also sends the user's agentId, phone and
     * userId.
     */
    public static void getSmsStatus(ResponseCallback2 callback,
                                    List<String> simIdList) {
        UserInfo userInfo = UserManager.getUser();
        RequestBean<GetSmsStatusReq.Request> bean = new GetSmsStatusReq();
        GetSmsStatusReq.Request reqData = new GetSmsStatusReq.Request();
        reqData.setAgentId(userInfo.agentId);
        reqData.setAccountPhone(userInfo.phone);
        reqData.setUserId(userInfo.userId);
        reqData.setSimIdList(simIdList);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.querySmsSendStatus");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Resends one SMS notice from a record. If no user is logged in, it returns at once without
     * sending and without calling the callback.
     */
    public static void smsReSend(ResponseCallback2 callback,
			String accountPhone, InformationQueryRes.Response.DataBean.ContentBean smsInfo, String encryptPhone) {
		UserInfo userInfo = UserManager.getUser();
		if(userInfo == null){
			return;
		}
		String agentId = userInfo.agentId;
		String userId = userInfo.userId;
    	RequestBean<SmsReSendReq.SmsReSendRequest> bean = new SmsReSendReq();
    	SmsReSendReq.SmsReSendRequest req = new SmsReSendReq.SmsReSendRequest();
    	req.setIdx(smsInfo.getIdx());
    	req.setAgentId(agentId);
    	req.setAccountPhone(accountPhone);
    	req.setShipId(smsInfo.getShipId());
    	req.setSmsId(smsInfo.getSimId());
    	// The mode is always the INFORMATION_RESEND code here, whereas sendSmsRequest takes its
    	// mode from the caller.
    	req.setSmsOptMode(SmsOptMode.INFORMATION_RESEND.getCode());
    	req.setSource("1");
    	req.setUserId(userId);
    	req.setCompany(smsInfo.getCompany());
    	req.setRecePhone(smsInfo.getRecePhone());
    	req.setPickCode(smsInfo.getPickCode());
    	// The record's original sendContent goes back as smsContent, alongside the recipient
    	// phone, pick code and ydUserId.
    	req.setSmsContent(smsInfo.getSendContent());
    	req.setYdUserId(smsInfo.getYdUserId());
    	req.setKdyId("");
		// The encrypted phone comes from the caller; voiceReSend instead reads it from the record
		// itself.
		req.setEncryPhone(encryptPhone);
    	bean.setData(req);
    	bean.setAction("appMarket.appMarket.sms.smsListSmsResend");
    	bean.setVersion("V1.0");
    	callback.sendPostStringAsyncRequest(bean, true);
    }
	/**
	 * Resends one voice notice from a record and returns without sending when no user is logged
	 * in. It also includes the agent's name and address from the user profile.
	 */
	public static void voiceReSend(ResponseCallback2 callback,
			String accountPhone, InformationQueryRes.Response.DataBean.ContentBean contentBean) {
		UserInfo userInfo = UserManager.getUser();
		if(userInfo == null){
			return;
		}
		String agentId = userInfo.agentId;
		String userId = userInfo.userId;
		RequestBean<VoiceReSendReq.VoiceReSendRequest> bean = new VoiceReSendReq();
		VoiceReSendReq.VoiceReSendRequest req = new VoiceReSendReq.VoiceReSendRequest();
		req.setIdx(contentBean.getIdx());
		req.setAgentId(agentId);
		// The account phone sent here is the logged-in user's phone.
		req.setAccountPhone(userInfo.phone);
		req.setAgentAddress(userInfo.agentAddress);
		req.setAgentName(userInfo.agentName);
		req.setShipId(contentBean.getShipId());
		req.setSmsOptMode(SmsOptMode.INFORMATION_RESEND.getCode());
		req.setSource("1");
		req.setUserId(userId);
		req.setField1(contentBean.getField1());
		req.setCompany(contentBean.getCompany());
		req.setRecePhone(contentBean.getRecePhone());
		req.setPickCode(contentBean.getPickCode());
		req.setYdUserId(contentBean.getYdUserId());
		req.setEncryPhone(contentBean.getEncryPhone());
		// field1 and voiceType are copied from the record unchanged, so the resend keeps the
		// record's voice settings.
		req.setVoiceType(contentBean.getVoiceType());
		bean.setData(req);
		bean.setAction("appMarket.appMarket.voice.list.resend");
		bean.setVersion("V1.0");
		callback.sendPostStringAsyncRequest(bean, true);
	}
    /**
     * 手机号查单
     */
    public static void queryOrderByPhoneRequest(ResponseCallback2 callback,
                                                String phone, String shipId) {
        // Targets the same queryShipByPhone130 action as queryShipInfo, but with a PhoneQueryReq
        // carrying only agentId, phone and shipId, and no paging or data version.
        RequestBean<PhoneQueryReq.Request> bean = new PhoneQueryReq();
        PhoneQueryReq.Request req = new PhoneQueryReq.Request();
        req.setAgentId(UserManager.getUser().agentId);
        req.setPhone(phone);
        req.setShipId(shipId);
        bean.setAction("appMarket.appMarket.ship.queryShipByPhone130");
        bean.setVersion("V1.0");
        bean.setData(req);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 取件码查快件
     */
    public static void queryOrderByTakeCode(ResponseCallback2 callback,
                                            String smscode) {
        // The code typed or scanned by the user is sent as pickUpCode for the current agent.
        RequestBean<TakeCodeQueryReq.Request> bean = new TakeCodeQueryReq();
        TakeCodeQueryReq.Request req = new TakeCodeQueryReq.Request();
        req.setAgentId(UserManager.getUser().agentId);
        req.setPickUpCode(smscode);
        bean.setData(req);
        bean.setAction("aapp.agentAppServer.queryByPickUpCode");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 按手机号或运单号查询通知记录
     *
     * @param callback 回调
     * @param pageNum  页码
     * @param pageSize 每页条数
     * @param phone    手机号
     * @param shipId   运单号
     */
    public static void queryInformRecordByPhoneOrShipId(
            ResponseCallback2 callback, String pageNum, String pageSize, String phone, String shipId) {
        // Paged lookup by phone or shipId; both values are sent as given, and pageNum and pageSize
        // stay strings.
        RequestBean<InformationQueryByPhoneReq.Request> bean = new InformationQueryByPhoneReq();
        InformationQueryByPhoneReq.Request reqData = new InformationQueryByPhoneReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setPageNum(pageNum);
        reqData.setPageSize(pageSize);
        reqData.setPhone(phone);
        reqData.setShipId(shipId);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.smsQueryByPhoneOrShipId");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Every filter is passed through unchanged as a string: type, date, send state, receiver
     * phone, shipId and notice type. The current agentId is added.
     */
    public static void queryInformRecordRequest(ResponseCallback2 callback,
                                                String pageNum, String pageSize, String type, String date,
                                                String sendState, String receiverPhone, String shipId, String noticeType) {
        RequestBean<InformationQueryReq.Request> bean = new InformationQueryReq();
        InformationQueryReq.Request reqData = new InformationQueryReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setPageNum(pageNum);
        reqData.setPageSize(pageSize);
        reqData.setType(type);
        reqData.setDate(date);
        reqData.setSendStatus(sendState);
        reqData.setPhone(receiverPhone);
        reqData.setShipId(shipId);
        reqData.setNoticeType(noticeType);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.sms.agentSmsQuery");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Year and month are sent as separate strings for the current agent; the monthly figures come
     * back through the callback.
     */
    public static void queryMonthStatisticsRequest(ResponseCallback2 callback,
                                                   String year, String month) {
        RequestBean<MonthStatisticsReq.Request> bean = new MonthStatisticsReq();
        MonthStatisticsReq.Request reqData = new MonthStatisticsReq.Request();
        reqData.setAgentId(UserManager.getUser().agentId);
        reqData.setYear(year);
        reqData.setMonth(month);
        bean.setData(reqData);
        bean.setAction("appMarket.appMarket.agentShipMonth.monthQuery");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }
}
