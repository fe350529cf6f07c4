/*
 * Static helpers for the user-list screens, one per server action. Each method fills a request
 * payload, usually taking the agent id from the logged-in user through UserManager.getUser(). It
 * then wraps the payload in a RequestBean with an action name and version "V1.0", and passes it to
 * the given ResponseCallback2 to send as an asynchronous POST. No method returns a result, so
 * replies and errors reach the caller only through that callback. Nothing is shared between calls,
 * so they can be made in any order.
 */
package com.prisalin.agentapp2.function.userlist.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.EditUserReq;
import com.prisalin.agentapp2.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressBook;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UserDetailReq;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class UserListManager {
    public final static String ADD_VISIT_USER = "add_visit";   //添加回访用户
    public final static String VISIT_USER     = "shangmen";          //上门用户
    public final static String FIRST_USER     = "first";          //首次上门用户

    /**
     * 编辑用户信息
     *
     * @param callback     回调
     * @param id           用户id
     * @param type         用户类型
     * @param state        用户分类
     * @param phone        用户电话
     * @param userName     用户姓名
     * @param detailAdress 详细地址
     * @param label        常客标签
     * @param remark       备注
     */
    public static void editUserInfo(ResponseCallback2 callback,
                                    String id, String type, String state, String phone, String userName,
                                    String detailAdress, String label, String remark) {
        EditUserReq.Request request = new EditUserReq.Request();
        // The agent id comes from the current user, not from a parameter, so a user must be logged
        // in before this is called.
        request.setAgentId(UserManager.getUser().agentId);
        request.setId(id);
        request.setPhone(phone);
        request.setUserName(userName);
        request.setState(state);
        request.setAddress(detailAdress);
        request.setLabel(label);
        request.setType(type);
        request.setRemark(remark);

        // The action string selects the server operation, and the body type only has to match the
        // payload's class.
        RequestBean<EditUserReq.Request> bean = new EditUserReq();
        bean.setAction("appMarket.appMarket.upDoorUser.userInfo.update270");
        bean.setVersion("V1.0");
        bean.setData(request);
        // Sending is handed to the callback, which also receives the reply.
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 添加回访用户
     *
     * @param callback     回调
     * @param type         用户类型
     * @param phone        用户电话
     * @param userName     用户姓名
     * @param detailAdress 详细地址
     * @param id           用户id
     * @param state        用户分类
     * @param label        常客标签
     * @param remark       备注
     */
    public static void addVisitUser(ResponseCallback2 callback,
                                   String type, String phone, String userName,
                                   String detailAdress, String id, String state, String label, String remark) {
        AddVisitUserReq.Request request = new AddVisitUserReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setPhone(phone);
        request.setUserName(userName);
        request.setAddress(detailAdress);
        request.setType(type);
        request.setId(id);
        request.setState(state);
        request.setLabel(label);
        request.setRemark(remark);

        RequestBean<AddVisitUserReq.Request> bean = new AddVisitUserReq();
        bean.setAction("appMarket.appMarket.upDoorUser.user.add270");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 获取用户详情
     *
     * @param id        用户id
     * @param agentruid 服务站id
     */
    public static void getUserDetail(ResponseCallback2 callback,
                                     String id, String agentruid) {
        UserDetailReq.Request request = new UserDetailReq.Request();
        request.setId(id);
        // Unlike the other calls, the agent id here comes from the caller instead of the logged-in
        // user.
        request.setAgentId(agentruid);

        RequestBean<UserDetailReq.Request> bean = new UserDetailReq();
        bean.setAction("appMarket.appMarket.upDoorUser.queryDetail360");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 用户分类列表
     *
     * @param type     用户类型
     * @param pageNumber    页码
     * @param pageSize 每页展示记录数
     * @param userName 用户姓名
     * @param phone    用户手机
     */
    public static void getUserList(ResponseCallback2 callback,
                                   String type, String pageNumber, String pageSize, String userName, String phone, int labelType, ArrayList<String> labelList) {
        UserInfo userInfo = UserManager.getUser();
        UserListReq.Request                 request = new UserListReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setType(type);
        // Empty name or phone filters are not set at all, so only non-empty values go into the
        // request.
        if (!StringUtils.isEmpty(userName)) {
            request.setUserName(userName);
        }
        if (!StringUtils.isEmpty(phone)) {
            request.setPhone(phone);
        }
        request.setPageNum(pageNumber);
        request.setPageSize(pageSize);
        // labelType picks one of three filters. For example, 1 sends the single label "普通客户" with
        // no list, and 2 sends the caller's labelList with no single label. Any other value sets
        // neither field, leaving whatever the Request starts with.
        switch (labelType) {
            case 0: //全部客户
                // 0 clears both label fields so the list is not filtered by label.
                request.setLabel(null);
                request.setLabelList(null);
                break;
            case 1: //普通客户
                request.setLabel("普通客户");
                request.setLabelList(null);
                break;
            case 2: //常客标签筛选
                request.setLabel(null);
                request.setLabelList(labelList);
                break;
        }

        RequestBean<UserListReq.Request> bean = new UserListReq();
        bean.setAction("appMarket.appMarket.upDoorUser.queryList270");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Uploads address-book entries. Only the details list is set, with no agent id.
     */
    public static void getUploadAddressListTask(ResponseCallback2 callback,
                                                List<ImportAddressBook.Request.Details> details) {
        ImportAddressBook.Request request = new ImportAddressBook.Request();
        request.setDetails(details);

        RequestBean<ImportAddressBook.Request> bean = new ImportAddressBook();
        bean.setAction("appMarket.appMarket.upDoorUser.importAddressBook270");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 首次上门变成上门
     */
    public static void firstToVisit(ResponseCallback2 callback,
                                    String name, String address, List<Integer> ids, String state, String label) {
        FirstToVisitReq.Request request = new FirstToVisitReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        // The ids are Integer values here, while the other batch calls take Long.
        request.setIds(ids);
        request.setState(state);
        request.setLabel(label);
        request.setUserName(name);
        request.setAddress(address);

        RequestBean<FirstToVisitReq.Request> bean = new FirstToVisitReq();
        bean.setAction("appMarket.appMarket.upDoorUser.updateFirstToUpDoorUser");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 修改用户状态
     *
     * @param callback
     * @param ids      用户id集合
     * @param state    用户状态
     */
    public static void updateVisitUserState(ResponseCallback2 callback,
                                            List<Long> ids, String state) {
        UpdateVisitUserStateReq.Request request = new UpdateVisitUserStateReq.Request();
        // The same state is applied to every id in the list in a single request.
        request.setAgentId(UserManager.getUser().agentId);
        request.setIds(ids);
        request.setState(state);

        RequestBean<UpdateVisitUserStateReq.Request> bean = new UpdateVisitUserStateReq();
        bean.setAction("appMarket.appMarket.upDoorUser.userState.update270");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 删除用户
     *
     * @param callback
     * @param userId   用户id
     */
    public static void deleteVisitUser(ResponseCallback2 callback, long userId) {
        // Wraps one id in a one-element list and delegates to the batch overload, so both forms
        // send the same request.
        List<Long> ids = new ArrayList<>();
        ids.add(userId);
        deleteVisitUser(callback, ids);
    }

    /**
     * 删除用户
     *
     * @param callback
     * @param ids      用户id
     */
    public static void deleteVisitUser(ResponseCallback2 callback, List<Long> ids) {
        DeleteVisitUserReq.Request request = new DeleteVisitUserReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        // The list is passed as given, without copying or checking for empty.
        request.setIds(ids);

        RequestBean<DeleteVisitUserReq.Request> bean = new DeleteVisitUserReq();
        bean.setAction("appMarket.appMarket.upDoorUser.user.delete270");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    public static void checkPhone(ResponseCallback2 callback, String ydUserId) {
        // Reuses the state-update request type but sets only ydUserId, under a different action.
        UpdateVisitUserStateReq.Request request = new UpdateVisitUserStateReq.Request();
        request.setYdUserId(ydUserId);

        RequestBean<UpdateVisitUserStateReq.Request> bean = new UpdateVisitUserStateReq();
        bean.setAction("appMarket.appMarket.unencryptedPhone.query");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Builds a UserListReq for a ship query. It carries the type, ship id and page values, and
     * takes the date range and status from noticeCriteria.
     */
    public static void getShipBadListByES(ResponseCallback2 callback,
                                          String type, String pageNum, String pageSize, String shipId, String startTime, String endTime, int stockTag, StockTagCriteria noticeCriteria) {
        UserInfo userInfo = UserManager.getUser();
        UserListReq.Request                 request = new UserListReq.Request();
        // The agent id comes from the logged-in user, as in getUserList.
        request.setAgentId(userInfo.agentId);
        request.setType(type);
        request.setShipId(shipId);
        // A non-empty start date gets " 00:00:00" appended and a non-empty end date gets "
        // 23:59:59", so the range covers both end days fully. An empty date is passed on
        // unchanged.
        String fromDateContent = noticeCriteria.getFromDateContent();
        if (!StringUtils.isEmpty(fromDateContent)) {
            fromDateContent += " 00:00:00";
        }
        request.setStartTime(fromDateContent);
        String toDateContent  = noticeCriteria.getToDateContent();
        if (!StringUtils.isEmpty(toDateContent)) {
            toDateContent += " 23:59:59";
        }
        request.setEndTime(toDateContent);
        // The status filter is read straight from the criteria's noticeStatus field.
        request.setStatus(noticeCriteria.noticeStatus);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);

        RequestBean<UserListReq.Request> bean = new UserListReq();
        bean.setAction("appMarket.appMarket.problemShip.selectShipBadListByES");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest(bean, true);
    }
}
