/*
 * Static helpers that turn check-stock inputs into network requests; no state is kept between
 * calls. Each sending method creates a RequestBean subclass and its nested Request. It fills the
 * Request with the current user's agent id from UserManager and the caller's arguments, sets a
 * fixed action string and version V1.0, and passes it to
 * responseCallback.sendPostStringAsyncRequest with true. The methods return void, so any reply
 * reaches the caller only through the ResponseCallback2 object it passed in.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class CheckStockManager {

    /**
     * 获取货架号 -  已盘点列表 包裹 扫描单号
     * @param responseCallback
     */
    public static void confirmWillPankuShelf(ResponseCallback2 responseCallback, String shelfNumber){
        RequestBean<ConfirmWillPankuShelfReq.Request> confirmRequest = new ConfirmWillPankuShelfReq();
        ConfirmWillPankuShelfReq.Request request = new ConfirmWillPankuShelfReq.Request();
        // UserManager.getUser() must return a user here, because a null would throw
        // NullPointerException before anything is posted. The same holds in every method below
        // that reads agentId.
        request.setAgentId(UserManager.getUser().agentId);
        request.setShelfNumber(shelfNumber);
        // This helper always sends batchFlag as false and never sets level, so level stays null in
        // the request.
        request.setBatchFlag(false);
        confirmRequest.setData(request);
        confirmRequest.setAction("appMarket.appMarket.inventory.confirmSelfNumber310");
        confirmRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(confirmRequest,true);
    }

    /**
     * Fills every field of CheckStockListByShelfReq.Request. The shelfNumbers and excludeShipIds
     * lists are stored by reference, so later changes by the caller to those lists are visible in
     * the request object.
     */
    public static void queryUnCheckStockRecords(ResponseCallback2 responseCallback, int pageNum, int pageSize, List<String> shelfNumbers, List<String> excludeShipIds, String type) {
        RequestBean<CheckStockListByShelfReq.Request> request = new CheckStockListByShelfReq();
        CheckStockListByShelfReq.Request request1 = new CheckStockListByShelfReq.Request();
        request1.setAgentId(UserManager.getUser().agentId);
        request1.setPageNum(pageNum);
        request1.setPageSize(pageSize);
        request1.setShelfNumbers(shelfNumbers);
        request1.setExcludeShipIds(excludeShipIds);
        request1.setType(type);
        request.setData(request1);
        // Posts to the listByShelf action. queryYundanListByShelfNo posts to a different action
        // string with its own request type.
        request.setAction("appMarket.appMarket.inventory.listByShelf");
        request.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(request,true);
    }

    /**
     * 查询即将盘库 还未 入库的包裹数 跳入对应的包裹列表
     * @param responseCallback
     * @param shelfNumber
     * @param type
     */
    public static void queryWillPankuShelfList(ResponseCallback2 responseCallback, String shelfNumber, String type){
        RequestBean<QueryWillPankuShelfListReq.Request> confirmRequest = new QueryWillPankuShelfListReq();
        QueryWillPankuShelfListReq.Request request = new QueryWillPankuShelfListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setShelfNumber(shelfNumber);
        // Only shelfNumber and type are filled, so the shelfNumbers and excludeShelfList fields of
        // the request stay null.
        request.setType(type);
        confirmRequest.setData(request);
        confirmRequest.setAction("appMarket.appMarket.inventory.groupByShelf");
        confirmRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(confirmRequest,true);
    }

    /**
     * 查询 运单号
     * @param responseCallback
     * @param shelfNumber
     * @param inventoryFlag
     */
    public static void queryYundanListByShelfNo(ResponseCallback2 responseCallback, String shelfNumber, int inventoryFlag, int pageNum, int pageSize){
        RequestBean<QueryYundanListByShelfNoReq.Request> queryRequest = new QueryYundanListByShelfNoReq();
        QueryYundanListByShelfNoReq.Request queryReqstBean = new QueryYundanListByShelfNoReq.Request();
        queryReqstBean.setShelfNumber(shelfNumber);
        // inventoryFlag goes into queryScannedShip unchanged. QueryYundanListByShelfNoReq declares
        // three int constants, 0 to 2, next to this request type.
        queryReqstBean.setQueryScannedShip(inventoryFlag);
        queryReqstBean.setAgentId(UserManager.getUser().agentId);
        // 每页请求量
        queryReqstBean.setPageNum(pageNum);
        // pageNum and pageSize are forwarded as given, with no bounds checked here.
        queryReqstBean.setPageSize(pageSize);
        // type is set to 3 explicitly, which matches the field's default in the Request class.
        queryReqstBean.setType(3);
        queryRequest.setData(queryReqstBean);
        queryRequest.setAction("appMarket.appMarket.inventory.listByShelf310");
        queryRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(queryRequest, true);
    }


    /**
     * 将运单设为已盘点
     * @param responseCallback
     * @param shelfNumber
     * @param shipId
     */
    public static void setYundanToYipandian(ResponseCallback2 responseCallback, String shelfNumber, String shipId){
        // Sends one shipId with its shelfNumber to the scanShipByShipId action, so several parcels
        // need one call per shipId.
        RequestBean<SetYundanToYipandianReq.Request> scanRequest = new SetYundanToYipandianReq();
        SetYundanToYipandianReq.Request scanRequestBean = new SetYundanToYipandianReq.Request();
        scanRequestBean.setAgentId(UserManager.getUser().agentId);
        scanRequestBean.setShelfNumber(shelfNumber);
        scanRequestBean.setShipId(shipId);
        scanRequest.setData(scanRequestBean);
        scanRequest.setAction("appMarket.appMarket.inventory.scanShipByShipId");
        scanRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(scanRequest, true);
    }

    /** 获取口袋多包裹  个人信息 */
    public static void queryManyPackagesUserList(ResponseCallback2 responseCallback,String phone){
        // phone is sent exactly as passed, and the request's ydUserId field is left null.
        RequestBean<QueryManyPackagesUserListReq.Request> confirmRequest = new QueryManyPackagesUserListReq();
        QueryManyPackagesUserListReq.Request request = new QueryManyPackagesUserListReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(phone);
        confirmRequest.setData(request);
        confirmRequest.setAction("appMarket.appMarket.multiShip.groupUserList");
        confirmRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(confirmRequest,true);
    }

    /**
     * 根据 运单号 & 盘库类型  查询包裹状态
     * @param responseCallback
     * @param shelfNumbers
     * @param shipId
     * @param type
     */
    public static void queryStockStateByShipIdAndShelfNumber(ResponseCallback2 responseCallback,List<String> shelfNumbers, String shipId, String type){
        // Unlike queryWillPankuShelfList, this takes a list of shelf numbers, paired with a single
        // shipId.
        RequestBean<GetShipIdByShelfReq.Request> queryRequest = new GetShipIdByShelfReq();
        GetShipIdByShelfReq.Request queryBean = new GetShipIdByShelfReq.Request();
        queryBean.setAgentId(UserManager.getUser().agentId);
        queryBean.setShelfNumbers(shelfNumbers);
        queryBean.setShipId(shipId);
        queryBean.setType(type);
        queryRequest.setData(queryBean);
        queryRequest.setAction("appMarket.appMarket.inventory.getShipByShelfId");
        queryRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(queryRequest,true);
    }

    /**
     * 查询盘库条数
     * @param responseCallback
     * @param shelfNumbers
     * @param type
     */
    public static void queryCountByShelfNumber(ResponseCallback2 responseCallback,List<String> shelfNumbers, String type){
        // Takes the same shelf list and type as queryStockStateByShipIdAndShelfNumber but no
        // shipId, and posts them to the countByShelf action.
        RequestBean<CountByShelfReq.Request> confirmRequest = new CountByShelfReq();
        CountByShelfReq.Request request = new CountByShelfReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setShelfNumbers(shelfNumbers);
        request.setType(type);
        confirmRequest.setData(request);
        confirmRequest.setAction("appMarket.appMarket.inventory.countByShelf");
        confirmRequest.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(confirmRequest, true);

    }

    /**
     * 一键揽件
     */
    public static void checkStockOneExwareHouse(ResponseCallback2 responseCallback, List<SignScanReq.Request.ItemsBean> compareList,boolean index){
        // The user is read once and reused for all agent fields below, so those fields come from
        // one user object.
        UserInfo user = UserManager.getUser();
        RequestBean<SignScanReq.Request> mRequestBean = new SignScanReq();
        SignScanReq.Request mRequestBeanData = new SignScanReq.Request();
        SignScanReq.Request.MyAgentInfoBean agentInfo = new SignScanReq.Request.MyAgentInfoBean();
        agentInfo.setKdyId("");
        agentInfo.setAccountPhone(user.accountPhone);
        agentInfo.setAgentId(user.agentId);
        agentInfo.setUserId(user.userId);
        agentInfo.setSource("1");
        // agentPhone falls back to accountPhone when StringUtils.isEmpty reports the agent phone
        // as empty. For example, an agent with no agentPhone set sends its accountPhone in both
        // fields.
        agentInfo.setAgentPhone(!StringUtils.isEmpty(user.agentPhone) ? user.agentPhone : user.accountPhone);
        agentInfo.setAgentName(user.agentName);
        agentInfo.setAgentAddress(user.agentAddress);
        mRequestBeanData.setMyAgentInfo(agentInfo);
        // A null compareList skips the loop and is then passed to setItems as null. Otherwise each
        // item's signSource is set to 1 in place, so the caller's item objects change too.
        if(compareList != null){
            for (int i=0; i<compareList.size(); i++ ) {
                compareList.get(i).setSignSource(1);
            }
        }
        mRequestBeanData.setItems(compareList);
        // index is sent as the selectAll flag, whatever the size of compareList.
        mRequestBeanData.setSelectAll(index);
        mRequestBean.setData(mRequestBeanData);
        mRequestBean.setAction("appMarket.appMarket.inventory.outShipOneKey280");
        mRequestBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(mRequestBean, true);
    }

    /**
     * 一键短信
     * @param responseCallback
     * @param compareList
     */
    public static void checkStockOneSendSms(ResponseCallback2 responseCallback, List<SendMsgReq.SendMsgRequest.ItemsBean> compareList) {
    }

}
