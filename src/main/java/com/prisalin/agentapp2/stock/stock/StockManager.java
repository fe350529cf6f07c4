/*
 * Static helpers that build request payloads for shipment, stock, problem-shipment, SMS and
 * sign-off server actions, and post them through the HttpTask the caller passes in. Each method
 * fills a request object from its arguments plus fields of the logged-in user from
 * SPManager.getUser() (agent id, phone, user id and so on). It then sets an action name and
 * version "V1.0" and calls sendPostStringAsyncRequest with true. Nothing is returned and no state
 * is kept, so results reach the caller only through the HttpTask. Single-item overloads wrap their
 * input into lists and pass it down, until one method per action builds and sends the request.
 */
package com.prisalin.agentapp2.stock.stock;

import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockNoticeBean;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.bean.req.NoticeContentReq;
import com.prisalin.agentapp2.stock.bean.req.ProblemTypeReq;
import com.prisalin.agentapp2.stock.bean.req.QueryCanOutShipListReq;
import com.prisalin.agentapp2.stock.bean.req.QueryProblemReq;
import com.prisalin.agentapp2.stock.bean.req.QueryShipDetailReq;
import com.prisalin.agentapp2.stock.bean.req.SendUrgeNoticeReq;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockDeliveryReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.bean.req.StockQueryProblemListReq;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.bean.req.UploadRemarkReq;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockOutFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockWaitOutFilterBean;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StockManager implements StockConstant{

	/**
	 * Delivery-state codes; in this class only DELIVERY_STATE_SHIPMENT_SENDING is compared, to
	 * pick deliveryWay 2 in changeWayBillStateRequest.
	 */
	public static final String DELIVERY_STATE_QUERY = "query";
	public static final String DELIVERY_STATE_SHIPMENT_BACK = "shipment_back";
	public static final String DELIVERY_STATE_SHIPMENT_BADSHIP = "shipment_bad";
	public static final String DELIVERY_STATE_SHIPMENT_SENDING = "shipment_sending";
	public static final String DELIVERY_STATE_SHIPMENT_SENDSELF = "shipment_sendself";
	public static final String DELIVERY_STATE_SHIPMENT_SIGNED = "shipment_signed";
	public static final String DELIVERY_STATE_SHIPMENT_UNNOTICE = "shipment_unnotice";

	/**
	 * Sends a new receiver phone for one shipment, tagged with the session agent id; company,
	 * shipId and idx identify the shipment.
	 */
	public static void addPhoneRequest(HttpTask httpTask, String phone, String company, String shipId, String idx) {

		RequestBean<AddPhoneReq.AddPhoneRequest> reqBean = new AddPhoneReq();
		AddPhoneReq.AddPhoneRequest data = new AddPhoneReq.AddPhoneRequest();
		data.setAgentId(SPManager.getUser().agentId);
		data.setPhone(phone);
		data.setCompany(company);
		data.setShipId(shipId);
		// A null idx is sent as an empty string so the field is always set; any other value,
		// including "", passes through unchanged.
		if (idx == null) {
			data.setIdx("");
		} else {
			data.setIdx(idx);
		}
		reqBean.setData(data);// 把参数传入该请求中
		reqBean.setAction("appMarket.appMarket.ship.updateRecePhone");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}


	/**
	 * Sends every shipment in shipsList as one batch to the unified back-ship action, stamped with
	 * the session agent id and phone; the list is passed as given, so an empty list still produces
	 * a request.
	 */
	public static void allBackProblemExpress(HttpTask httpTask, List<BackProblemExpressReq.Request.DataBean> shipsList) {
		// 获取用户登录信息
		UserInfo userInfo = SPManager.getUser();
		BackProblemExpressReq.Request data = new BackProblemExpressReq.Request();
		data.setAgentId(userInfo.agentId);
		data.setShips(shipsList);
		data.setPhone(userInfo.phone);

		RequestBean<BackProblemExpressReq.Request> reqBean = new BackProblemExpressReq();
		reqBean.setAction("appMarket.appMarket.problemShip.backShip.unified");
		reqBean.setVersion("V1.0");
		reqBean.setData(data);
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * Builds the single-order state change from the order's fields plus the session phone and
	 * userId; deliveryState itself is not sent, only mapped to deliveryWay, e.g.
	 * "shipment_sending" gives 2 and "shipment_sendself" or null gives 1. The shipment idx goes
	 * through emptyIfNull, and source is fixed to "1".
	 */
	public static void changeWayBillStateRequest(HttpTask httpTask, String deliveryState,OrderDetailInfoExp order) {
		RequestBean reqBean = new StockChangeStatusReq();
		reqBean.setData(new StockChangeStatusReq.Request()
						.setAccountPhone(SPManager.getUser().phone)
						.setCompany(order.company)
						.setDeliveryWay(DELIVERY_STATE_SHIPMENT_SENDING.equals(deliveryState) ? 2 : 1)
						.setPickCode(order.pickCode)
						.setRecePhone(order.recePhone)
						.setShipId(order.shipId)
						.setShipIdx(StringUtils.emptyIfNull(order.idx))
						.setSource("1")
						.setUserId(SPManager.getUser().userId)
						.setYdUserId(order.ydUserId)
		);
		reqBean.setAction("appMarket.appMarket.sms.deliverExchange");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	//发件员修改运单状态，批量
	public static void changeWayBillsStateRequest(HttpTask httpTask, String deliveryState,List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> orderList) {
		// Uses the same deliverExchange action as the single-order method, but passes
		// deliveryState straight into the request constructor with the agent id and list instead
		// of mapping it to a deliveryWay number.
		RequestBean<WaybillChangesReq.ToPieceScanRequest> reqBean = new WaybillChangesReq();
		WaybillChangesReq.ToPieceScanRequest toPieceScanRequest=new WaybillChangesReq.ToPieceScanRequest(SPManager.getUser().agentId,deliveryState,orderList);
		reqBean.setData(toPieceScanRequest);
		reqBean.setAction("appMarket.appMarket.sms.deliverExchange");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}


	/**
	 * Asks the queryOnePersonShips action for shipments tied to the receiver phone and ydUserId of
	 * the given shipment, under the session agent id.
	 */
	public static void checkMultiPiece(HttpTask httpTask, String shipId, String recePhone, String ydUserId) {
		RequestBean<CheckMultiPieceReq.Request> reqBean = new CheckMultiPieceReq();

		CheckMultiPieceReq.Request data = new CheckMultiPieceReq.Request();
		data.setAgentId(SPManager.getUser().agentId);
		data.setShipId(shipId);
		data.setRecePhone(recePhone);
		data.setYdUserId(ydUserId);
		reqBean.setData(data);

		reqBean.setAction("appMarket.appMarket.ship.queryOnePersonShips");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);

	}

	/**
	 * Same inputs as checkMultiPiece, but sent with the CheckOneShipsNewReq type to the
	 * onePersonShipListNew action, so the reply follows that request type rather than
	 * CheckMultiPieceReq.
	 */
	public static void checkMultiPieceNew(HttpTask httpTask, String shipId, String recePhone, String ydUserId) {
		RequestBean<CheckOneShipsNewReq.Request> reqBean = new CheckOneShipsNewReq();

		CheckOneShipsNewReq.Request data = new CheckOneShipsNewReq.Request();
		data.setAgentId(SPManager.getUser().agentId)
				.setRecePhone(recePhone)
				.setYdUserId(ydUserId)
				.setShipId(shipId);
		reqBean.setData(data);

		reqBean.setAction("appMarket.appMarket.ship.onePersonShipListNew");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);

	}

	/**
	 * Paging values are taken as strings and passed unchanged; the session agent id and phone are
	 * inserted around the caller's filters in constructor order.
	 */
	public static void getDeliveryList(HttpTask httpTask,
									   String state,
									   String deliverType,// 派送方式
									   String shipId,// 运单号
									   String pageNum,// 当前页码
									   String pageSize) {// 每页显示几条记录

		RequestBean<StockDeliveryReq.DeliveryRequest> reqBean = new StockDeliveryReq();
		reqBean.setData(new StockDeliveryReq.DeliveryRequest(
				SPManager.getUser().agentId,
				state,
				deliverType,
				shipId,
				SPManager.getUser().phone,
				pageNum,
				pageSize
		));
		reqBean.setAction("appMarket.appMarket.ship.queryShipList");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * The payload carries only the given notice bean; no session fields are added here.
	 */
	public static void getNoticeContent(HttpTask httpTask, StockNoticeBean noticeBean) {
		RequestBean<NoticeContentReq.Request> reqBean = new NoticeContentReq();
		reqBean.setData(
				new NoticeContentReq.Request().setNoticeBean(noticeBean)
		);
		reqBean.setAction("appMarket.appMarket.sms.queryContentInfo");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);

	}

	// 获取收件员手机
	public static void getPhone(HttpTask httpTask, String ydUserId) {
		RequestBean<StockGetPhoneReq.Request> reqBean = new StockGetPhoneReq();
		reqBean.setData(
				new StockGetPhoneReq.Request().setYdUserId(ydUserId)
		);
		reqBean.setAction("appMarket.appMarket.unencryptedPhone.query");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * Looks up one problem shipment's back-ship detail by idx, company and shipId under the
	 * session agent id.
	 */
	public static void getProblemDetail(HttpTask httpTask, String idx, String company, String shipId) {

		GetProblemDetailReq.Request data = new GetProblemDetailReq.Request();
		data.setAgentId(SPManager.getUser().agentId);
		data.setIdx(idx);
		data.setCompany(company);
		data.setShipId(shipId);

		RequestBean<GetProblemDetailReq.Request> reqBean = new GetProblemDetailReq();
		reqBean.setAction("appMarket.appMarket.problemShip.backShip.detail");
		reqBean.setVersion("V1.0");
		reqBean.setData(data);
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * Requests the bad-shipment type list for one company under the session agent id.
	 */
	public static void getProblemType(HttpTask httpTask, String company) {
		RequestBean<ProblemTypeReq.Request> reqBean = new ProblemTypeReq();
		reqBean.setData(
				new ProblemTypeReq.Request()
						.setCompany(company)
						.setAgentId(SPManager.getUser().agentId)
		);
		reqBean.setAction("appMarket.appMarket.problemShip.selectShipBadTypeNew");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * Paging ints become strings by concatenation, e.g. pageNum 1 and pageSize 20 are sent as "1"
	 * and "20"; status passes through as given.
	 */
	public static void getStockProblemToBeReturnList(HttpTask httpTask, String status, int pageNum, int pageSize) {

		RequestBean<QueryProblemReq.Request> reqBean = new QueryProblemReq();
		QueryProblemReq.Request data = new QueryProblemReq.Request();
		data.setAgentId(SPManager.getUser().agentId)
				.setPageNum(pageNum + "")
				.setPageSize(pageSize + "")
				.setStatus(status);
		reqBean.setData(data);

		reqBean.setAction("appMarket.appMarket.problemShip.selectShipBadList");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}


	// 派件 仅标记签收
	public static void justSign(HttpTask httpTask, OrderDetailInfoExp order) {
		// Wraps the one order in a list of size one so the list overload builds the request.
		List<OrderDetailInfoExp> list = new ArrayList<>();
		list.add(order);
		justSign(httpTask, list);
	}

	// 待发 仅标记签收
	public static void justSign(HttpTask httpTask, List<OrderDetailInfoExp> orderList) {
		// setOrderList runs before buildAgent on the same Request, and the result goes to the
		// overload that sends it.
		justSign(
				httpTask,
				new StockJustSignReq.Request()
						.setOrderList(orderList)
						.buildAgent()
		);
	}
	
	// 派件 多个仅标记签收
	public static void justSign(HttpTask httpTask, StockJustSignReq.Request request) {

		// Final step of every justSign overload: posts the prepared request to the signShipNotOut
		// action.
		RequestBean<StockJustSignReq.Request> reqBean = new StockJustSignReq();
		reqBean.setData(request);
		reqBean.setAction("appMarket.appMarket.ship.signShipNotOut");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	// 发件
	public static void queryCanOutShipList(HttpTask httpTask,
										   int pageNum,
										   int pageSize,
										   String pickCode,
										   String tailNumber,
										   String shipId,
										   int badType) {
		// Builds the untreated-shipment query; paging ints are sent as strings, e.g. 2 becomes
		// "2", and badType is stored through setType.
		RequestBean<QueryCanOutShipListReq.Request> reqBean = new QueryCanOutShipListReq();
		QueryCanOutShipListReq.Request data = new QueryCanOutShipListReq.Request();
		data.setAgentId(SPManager.getUser().agentId)
				.setPageNum(pageNum + "")
				.setPageSize(pageSize + "")
				.setPickCode(pickCode)
				.setTailNumber(tailNumber)
				.setShipId(shipId)
				.setType(badType);
		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.listUntreatedShip");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * Unlike getStockProblemToBeReturnList, paging stays numeric here, badType is sent as the
	 * status, and the filter bean is attached whole; the action is selectShipBadList2.
	 */
	public static void queryProblemShipList(HttpTask httpTask, int pageNum, int pageSize, int badType, StockFilterBean bean) {
		RequestBean<StockQueryProblemListReq.Request> requestBean = new StockQueryProblemListReq();
		StockQueryProblemListReq.Request request = new StockQueryProblemListReq.Request();
		request.setAgentId(SPManager.getUser().agentId)
				.setPageNum(pageNum)
				.setPageSize(pageSize)
				.setStatus(badType)
				.setStockFilterBean(bean);
		requestBean.setData(request);
		requestBean.setAction("appMarket.appMarket.problemShip.selectShipBadList2");
		requestBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(requestBean, true);
	}

	// query detail
	public static void queryShipDetail(HttpTask httpTask, String shipId,
									   String ydUserId, String company,
									   String arriveTime) {
		// Queries one shipment's detail by shipId, ydUserId, company and arrival time, under the
		// session agent id.
		RequestBean<QueryShipDetailReq.Request> reqBean = new QueryShipDetailReq();
		QueryShipDetailReq.Request data = new QueryShipDetailReq.Request();
		data.setAgentId(SPManager.getUser().agentId)
				.setShipId(shipId)
				.setYdUserId(ydUserId)
				.setCompany(company)
				.setArriveTime(arriveTime);
		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.queryShipDetail206");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}


	/**
	 * Paging arrives already as strings and is sent unchanged; pickCode, phone and shipId are
	 * passed as given with the numeric type.
	 */
	public static void queryShipInfo(HttpTask httpTask, String pageNum, String pageSize, String pickCode, String phone, String shipId, int type) {
		RequestBean<QueryShipInfoReq.Request> reqBean = new QueryShipInfoReq();
		QueryShipInfoReq.Request data = new QueryShipInfoReq.Request();
		data.setAgentId(SPManager.getUser().agentId);
		data.setPickCode(pickCode);
		data.setPhone(phone);
		data.setShipId(shipId);
		data.setPageNum(pageNum);
		data.setPageSize(pageSize);
		data.setType(type);
		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.queryShipByPhone130");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	// common part of making request bean
	public static StockQueryShipListReq.Request getRequest(List<String> state,
															int pageNum,
															int pageSize,
															int type,
															StockFilterBean sfb) {
		StockQueryShipListReq.Request request = new StockQueryShipListReq.Request();
		request.setAgentId(SPManager.getUser().agentId)
				.setStates(state)
				.setPageNum(pageNum)
				.setPageSize(pageSize)
				.setHasSign(type)
				.setStockFilterBean(sfb);
		return request;
	}

	public static void queryShipList(HttpTask httpTask, String state, int pageNum, int pageSize, int type, StockFilterBean sfb) {
		// Wraps the single state in a one-element list; since sfb is typed StockFilterBean here,
		// the call resolves to the StockFilterBean list overload, not the out or wait-out
		// variants.
		List<String> states = new ArrayList<>();
		states.add(state);
		queryShipList(httpTask, states, pageNum, pageSize, type, sfb);
	}

	// type is sent as the hasSign filter
	public static void queryShipList(HttpTask httpTask, List<String> state, int pageNum, int pageSize, int type, StockFilterBean sfb) {
		queryShipList(
				httpTask,
				getRequest(
						state,
						pageNum,
						pageSize,
						type,
						sfb
				)
		);
	}

	/**
	 * The only sender for listShipByState, so every queryShipList path shares the same action and
	 * version.
	 */
	private static void queryShipList(HttpTask httpTask, StockQueryShipListReq.Request request) {
		RequestBean<StockQueryShipListReq.Request> reqBean = new StockQueryShipListReq();
		reqBean.setData(request);
		reqBean.setAction("appMarket.appMarket.ship.listShipByState");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	/**
	 * StockOutFilterBean is passed to getRequest as a StockFilterBean, and its tag is then added
	 * on top; sfb is dereferenced, so it must not be null.
	 */
	public static void queryShipList(HttpTask httpTask, List<String> state, int pageNum, int pageSize, int type, StockOutFilterBean sfb) {
		StockQueryShipListReq.Request request = getRequest(state, pageNum, pageSize, type, sfb);
		request.setTag(sfb.tag);

		queryShipList(httpTask, request);
	}

	/**
	 * Adds the wait-out filter fields to the common request: sendType goes out as deliverType,
	 * noticeStatus as smsStatus, plus badType and tag; sfb must not be null.
	 */
	public static void queryShipListNew(HttpTask httpTask, List<String> state, int pageNum, int pageSize, int type, StockWaitOutFilterBean sfb) {
		StockQueryShipListReq.Request request = getRequest(state, pageNum, pageSize, type, sfb);
		request.setDeliverType(sfb.sendType)
				.setSmsStatus(sfb.noticeStatus)
				.setBadType(sfb.badType)
				.setTag(sfb.tag);

		queryShipList(httpTask, request);
	}

	/**
	 * Sends one problem-shipment form; the payload is filled the same way whatever the type, and
	 * only the action name depends on type.
	 */
	public static void saveOrBackProblemExpress(HttpTask httpTask,
												String company, String shipId, String arriveTime,
												int badTypeId,
												String agentBadShipDescCode,
												String agentBadShipDescName,
												String remark,
												String type,
												String badShipDesc,
												String messageBranchId) {

		// 获取用户登录信息
		UserInfo userInfo = SPManager.getUser();
		// Session agent id and phone are stamped on the payload beside the caller's company,
		// shipId, bad-type id, description and remark.
		SaveOrBackProblemExpressReq.Request data = new SaveOrBackProblemExpressReq.Request();
		data.setAgentId(userInfo.agentId);
		data.setCompany(company);
		data.setShipId(shipId);
		data.setBadTypeId(badTypeId);
		data.setBadShipDesc(badShipDesc);
		data.setRemark(remark);
		data.setPhone(userInfo.phone);


		// The agent's chosen description travels as a nested object with code and desc, separate
		// from the free-text badShipDesc.
		SaveOrBackProblemExpressReq.Request.AgentBadShipDesc agentBadShipDesc = new SaveOrBackProblemExpressReq.Request.AgentBadShipDesc();
		agentBadShipDesc.setCode(agentBadShipDescCode);
		agentBadShipDesc.setDesc(agentBadShipDescName);
		data.setAgentBadShipDesc(agentBadShipDesc);

		data.setMessageBranchId(messageBranchId);

		RequestBean<SaveOrBackProblemExpressReq.Request> reqBean = new SaveOrBackProblemExpressReq();
		// type 为 save_problem_express 时保存问题件，否则退回问题件
		if (StringUtils.equals(type, "save_problem_express")) {
			reqBean.setAction("appMarket.appMarket.problemShip.addShipBad205");
			reqBean.setVersion("V1.0");
			reqBean.setData(data);
			httpTask.sendPostStringAsyncRequest(reqBean, true);
		} else {
			reqBean.setAction("appMarket.appMarket.problemShip.returnShipBad204");
			reqBean.setVersion("V1.0");
			reqBean.setData(data);
			httpTask.sendPostStringAsyncRequest(reqBean, true);
		}
	}

	// 待发 短信提醒
	public static void sendSmsRequest(HttpTask httpTask, OrderDetailInfoExp order, String smsContent) {
		// Copies one order's fields into a single SMS item; deliverType is turned into text by
		// concatenation, e.g. 2 becomes "2". The list overload then sends it with the given
		// content.
		List<SendMsgReq.SendMsgRequest.ItemsBean> toUpdateList = new ArrayList<>();
		SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
		item.setCompany(order.getCompany());
		item.setRecePhone(order.getRecePhone());
		item.setShipId(order.getShipId());
		item.setPickCode(order.getPickCode());
		item.setArriveTime(order.getArriveTime());
		item.setState(order.state);
		item.setYdUserId(order.getYdUserId());
		item.setDeliverType(order.deliverType + "");
		toUpdateList.add(item);

		sendSmsRequest(httpTask, toUpdateList, smsContent);
	}

	// 派件 催单
	public static void sendUrgeNoticeRequest(HttpTask httpTask, OrderDetailInfoExp order) {
		// Wraps the one order in a list of size one for the batch urge request.
		List<OrderDetailInfoExp> list = new ArrayList<>();
		list.add(order);
		sendUrgeNoticeRequest(httpTask, list);
	}

	// 待发 扫码签收
	public static void signScanRequest(HttpTask httpTask, String company, String pickCode, String recPhone, String shipId) {
		// Passes an empty ydUserId, and then a null sign remark through the six-argument overload,
		// so all scan-sign paths end in the list method.
		signScanRequest(httpTask, company, pickCode, recPhone, shipId, "");
	}

	// 扫码出库校验
	public static void signShipCheck(HttpTask httpTask, String company, String shipId) {
		// Asks the server whether a scanned shipment can be signed out, under the session agent
		// id.
		RequestBean<SignScanCheckReq.Request> reqBean = new SignScanCheckReq();
		SignScanCheckReq.Request data = new SignScanCheckReq.Request();
		data.setAgentId(SPManager.getUser().agentId);
		// The shipId is trimmed, so scanned or typed input such as " 123 " is sent as "123"; a
		// null shipId throws here before anything is sent.
		data.setShipId(shipId.trim());
		data.setCompany(company);
		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.signShipCheck");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	// 更新签收备注信息
	public static void updateSignRemark(HttpTask httpTask, String agentId, String idx, String signRemark) {
		// Unlike most methods here, agentId comes from the caller rather than the session; idx
		// picks the shipment whose sign remark is replaced.
		RequestBean<UploadRemarkReq.Request> reqBean = new UploadRemarkReq();

		reqBean.setData(
				new UploadRemarkReq.Request()
						.setAgentId(agentId)
						.setIdx(idx)
						.setSignRemark(signRemark)
		);

		reqBean.setAction("appMarket.appMarket.ship.updateSignRemark");
		reqBean.setVersion("V1.0");

		httpTask.sendPostStringAsyncRequest(reqBean,true);
	}





	public static void signScanRequest(HttpTask httpTask, String company, String pickCode, String recPhone, String shipId,String ydUserId) {
		// Delegates with a null sign remark, so the item's remark is null.
		signScanRequest(httpTask, company, pickCode, recPhone, shipId,ydUserId,null);
	}


	public static void signScanRequest(HttpTask httpTask, String company, String pickCode, String recPhone, String shipId,String ydUserId, String signRemark) {
		// Builds one scan-sign item from the arguments and sends it as a list of one.
		SignScanReq.Request.ItemsBean bean = new SignScanReq.Request.ItemsBean();
		bean.setCompany(company);
		bean.setPickCode(pickCode);
		bean.setRecePhone(recPhone);
		bean.setShipId(shipId);
		bean.setYdUserId(ydUserId);
		bean.setSignRemark(signRemark);
		List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
		list.add(bean);
		signScanRequest(httpTask, list);
	}

	// 待发短信提醒
	public static void sendSmsRequest(HttpTask httpTask, List<SendMsgReq.SendMsgRequest.ItemsBean> items, String smsContent) {

		// 获取用户信息
		UserInfo userInfo = SPManager.getUser();
		// Agent info carries the session phone, agent id and user id, with an empty kdyId and
		// source "1".
		SendMsgReq.SendMsgRequest.AgentInfo agentInfo = new SendMsgReq.SendMsgRequest.AgentInfo();
		agentInfo.setAccountPhone(userInfo.phone);
		agentInfo.setAgentId(userInfo.agentId);
		agentInfo.setKdyId("");
		agentInfo.setUserId(userInfo.userId);
		agentInfo.setSource("1");

		RequestBean<SendMsgReq.SendMsgRequest> reqBean = new SendMsgReq();
		SendMsgReq.SendMsgRequest data = new SendMsgReq.SendMsgRequest(agentInfo, items, smsContent);
		// The operation mode is always SmsOptMode.DELIVERY_RESEND's code, whichever overload was
		// called.
		data.setSmsOptMode(SmsOptMode.DELIVERY_RESEND.getCode());
		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.shipSmsResend206");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	// 催单
	public static void sendUrgeNoticeRequest(HttpTask httpTask, List<OrderDetailInfoExp> list) {

		// 获取用户信息
		UserInfo userInfo = SPManager.getUser();
		RequestBean<SendUrgeNoticeReq.Request> reqBean = new SendUrgeNoticeReq();
		SendUrgeNoticeReq.Request data = new SendUrgeNoticeReq.Request();

		// Builds one urge item per order, in list order, each stamped with the session phone and
		// userId and source "1"; an empty list sends an empty batch. Unlike
		// changeWayBillStateRequest, idx is passed without emptyIfNull.
		List<SendUrgeNoticeReq.RequestItem> sendList = new ArrayList<>();
		SendUrgeNoticeReq.RequestItem item;
		for (OrderDetailInfoExp order : list) {
			item = new SendUrgeNoticeReq.RequestItem();
			item.setAccountPhone(userInfo.phone)
					.setCompany(order.company)
					.setPickCode(order.pickCode)
					.setRecePhone(order.recePhone)
					.setShipId(order.shipId)
					.setShipIdx(order.idx)
					.setSource("1")
					.setUserId(userInfo.userId)
					.setYdUserId(order.ydUserId);
			sendList.add(item);
		}
		data.setList(sendList);

		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.sms.urgingOneKeyByType");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}

	// 派件/待发 扫码签收
	public static void signScanRequest(HttpTask httpTask, List<SignScanReq.Request.ItemsBean> itemsBeanList) {
		// 获取用户信息
		UserInfo userInfo = SPManager.getUser();
		RequestBean<SignScanReq.Request> reqBean = new SignScanReq();
		SignScanReq.Request data = new SignScanReq.Request();
		SignScanReq.Request.MyAgentInfoBean myAgentInfoBean = new SignScanReq.Request.MyAgentInfoBean();
		myAgentInfoBean.setKdyId("");
		myAgentInfoBean.setAccountPhone(userInfo.phone);
		myAgentInfoBean.setAgentId(userInfo.agentId);
		myAgentInfoBean.setUserId(userInfo.userId);
		myAgentInfoBean.setSource("1");
		// The contact phone is preferred when it is not empty; e.g. an empty contactPhone makes
		// agentPhone the login phone.
		myAgentInfoBean.setAgentPhone(!StringUtils.isEmpty(userInfo.contactPhone) ? userInfo.contactPhone : userInfo.phone);
		myAgentInfoBean.setAgentName(userInfo.agentName);
		myAgentInfoBean.setAgentAddress(userInfo.address);
		data.setMyAgentInfo(myAgentInfoBean);
		data.setItems(itemsBeanList);

		reqBean.setData(data);
		reqBean.setAction("appMarket.appMarket.ship.outShip");
		reqBean.setVersion("V1.0");
		httpTask.sendPostStringAsyncRequest(reqBean, true);
	}


}
