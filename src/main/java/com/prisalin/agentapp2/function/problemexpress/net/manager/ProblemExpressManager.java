/*
 * Builds and sends the server requests for problem shipments (问题件): problem types, paged lists, a
 * single record's detail, signing or returning an item, batch edit-and-sign, the sign-ability
 * check, plus address, area and branch lookups. Every method is static and follows one pattern:
 * fill a Request object, wrap it in the matching RequestBean subclass, set an action string and
 * version V1.0, and pass the bean to the caller's ResponseCallback2, which sends it and gets the
 * reply. Most problem-item calls take agentId, and sometimes phone, from UserManager.getUser(). No
 * state is kept between calls. The flag constants choose between the sign and return paths, and
 * the status constants fill the list filter.
 */
package com.prisalin.agentapp2.function.problemexpress.net.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.CheckProblemItemStateReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SearchBranchReqs;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.net.AreaNewReq;
import com.prisalin.agentapp2.send.net.QueryAddressReq;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * description：运单问题件 管理
 */
public class ProblemExpressManager
{

    /**
     * The flag value that selects the sign path in both saveOrBackProblemExpress variants. Any
     * flag that is not equal to it takes the return-to-branch path.
     */
    public final static String SAVE_PROBLEM_EXPRESS = "save_problem_express";
    /**
     * Passing this as flag reaches the return path only because it does not match
     * SAVE_PROBLEM_EXPRESS. The methods never test for this value itself.
     */
    public final static String BACK_TO_COMPANY = "back_to_company";

    //问题件状态(1已处理，2未处理,全部则不传)
    public final static String HAS_BACK = "1";
    /**
     * getProblemList sends its status argument unchanged, so these two strings are what goes on
     * the wire. queryProblem never sets status.
     */
    public final static String WAIT_BACK = "2";

    /**
     * 获取问题件类型
     *
     * @param callBack
     */
    public static void getProblemType(ResponseCallback2 callBack, String company)
    {
        // Delegates with badType 0, so a call without a bad type sends the same request as passing
        // 0 explicitly.
        getProblemType(callBack, company, 0);
    }

    /**
     * agentId comes from the logged-in user, while company and badType are sent as given. The list
     * of types comes back only through callBack.
     */
    public static void getProblemType(ResponseCallback2 callBack, String company, int badType)
    {
        GetProblemTypeReq.Request request = new GetProblemTypeReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        request.setCompany(company);
        request.setBadType(badType);
        RequestBean<GetProblemTypeReq.Request> bean = new GetProblemTypeReq();
        bean.setAction("appMarket.appMarket.problemShip.selectShipBadTypeNew");
        bean.setVersion("V1.0");
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 问题件签收
     * @param callBack
     * @param company
     * @param shipId
     * @param mNum
     * @param badTypeId
     * @param code
     * @param desc  问题件描述
     * @param remark
     * @param flag
     */
    public static void saveOrBackProblemExpress(ResponseCallback2 callBack, String company, String shipId, String mNum
            , int badTypeId, String code, String desc, String remark, String flag, String badShipDesc)
    {
        String action = "";
        String version = "";

        // Both paths fill the same Request. Only the action differs, and on the return path so do
        // the sign source and the delay flag. mNum is not copied into the request.
        UserInfo user = UserManager.getUser();

        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setBadTypeId(badTypeId);
        request.setBadShipDesc(badShipDesc);

        // The sign source depends on the device. A mobile device gets 1. Any other device gets 8
        // when the boolean preference old_machine_in_ware is true, and 9 when it is false or
        // unset.
        if (DeviceType.getType() == DeviceType.Mobile)
        {
            request.setSignSource(1);
        } else
        {
            if (UserManager.getPrefs().getBoolean("old_machine_in_ware", false))
            {
                request.setSignSource(8);
            } else
            {
                request.setSignSource(9);
            }
        }
        request.setRemark(remark);
        request.setPhone(user.phone);
        // The agent's code and desc travel in a nested AgentBadShipDesc, separate from the plain
        // badShipDesc string set above.
        SaveOrBackProblemExpressReq.Request.AgentBadShipDesc agentBadShipDesc = new SaveOrBackProblemExpressReq.Request.AgentBadShipDesc();
        agentBadShipDesc.setCode(code);
        agentBadShipDesc.setDesc(desc);
        request.setAgentBadShipDesc(agentBadShipDesc);

        RequestBean<SaveOrBackProblemExpressReq.Request> bean = new SaveOrBackProblemExpressReq();
        // Only a flag equal to SAVE_PROBLEM_EXPRESS signs the item through addShipBad205. Every
        // other value returns it to the branch through returnShipBad280.
        if (StringUtils.isEqual(flag, SAVE_PROBLEM_EXPRESS))
        {
            // 问题件签收
            action = "appMarket.appMarket.problemShip.addShipBad205";
            version = "V1.0";

            bean.setAction(action);
            bean.setVersion(version);
            bean.setData(request);
            callBack.sendPostStringAsyncRequest(bean, true);

        } else
        {
            //退回分公司
            action = "appMarket.appMarket.problemShip.returnShipBad280";
            version = "V1.0";
            // These setters run after the device branch above, so on the return path a
            // device-chosen 8 or 9 is overwritten with 1.
            request.setCheckDelayFlag(true); // 忽略校验标识
            request.setSignSource(1); // 签收来源强制为手机app
            bean.setAction(action);
            bean.setVersion(version);
            bean.setData(request);
            callBack.sendPostStringAsyncRequest(bean, true);
        }
    }
    /**
     * 问题件签收 多语言
     * @param callBack
     * @param company
     * @param shipId
     * @param mNum
     * @param badTypeId
     * @param code
     * @param desc
     * @param remark
     * @param flag
     * @param messgeBranchId  多语言的branchId
     */
    public static void saveOrBackProblemExpressFor(ResponseCallback2 callBack, String company, String shipId, String mNum
            , int badTypeId, String code, String desc, String remark, String flag, String badShipDesc, String messgeBranchId)
    {
        String action = "";
        String version = "";

        UserInfo user = UserManager.getUser();

        // Same flow as saveOrBackProblemExpress, with two extra fields: the user's agentName and
        // the multilingual messageBranchId. The sign-source rule, the flag test and both actions
        // are repeated unchanged.
        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setAgentName(user.agentName);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setBadTypeId(badTypeId);
        request.setBadShipDesc(badShipDesc);
        request.setMessageBranchId(messgeBranchId);  //多语言的branchId


        if (DeviceType.getType() == DeviceType.Mobile)
        {
            request.setSignSource(1);
        } else
        {
            if (UserManager.getPrefs().getBoolean("old_machine_in_ware", false))
            {
                request.setSignSource(8);
            } else
            {
                request.setSignSource(9);
            }
        }
        request.setRemark(remark);
        request.setPhone(user.phone);
        SaveOrBackProblemExpressReq.Request.AgentBadShipDesc agentBadShipDesc = new SaveOrBackProblemExpressReq.Request.AgentBadShipDesc();
        agentBadShipDesc.setCode(code);
        agentBadShipDesc.setDesc(desc);
        request.setAgentBadShipDesc(agentBadShipDesc);

        RequestBean<SaveOrBackProblemExpressReq.Request> bean = new SaveOrBackProblemExpressReq();
        // As in the shorter variant, a flag equal to SAVE_PROBLEM_EXPRESS signs the item, and
        // anything else returns it with sign source forced to 1.
        if (StringUtils.isEqual(flag, SAVE_PROBLEM_EXPRESS))
        {
            // 问题件签收
            action = "appMarket.appMarket.problemShip.addShipBad205";
            version = "V1.0";

            bean.setAction(action);
            bean.setVersion(version);
            bean.setData(request);
            callBack.sendPostStringAsyncRequest(bean, true);

        } else
        {
            //退回分公司
            action = "appMarket.appMarket.problemShip.returnShipBad280";
            version = "V1.0";
            request.setCheckDelayFlag(true); // 忽略校验标识
            request.setSignSource(1); // 签收来源强制为手机app
            bean.setAction(action);
            bean.setVersion(version);
            bean.setData(request);
            callBack.sendPostStringAsyncRequest(bean, true);
        }
    }

    /**
     * Return-only overload for a Request the caller has already filled. It adds only the delay
     * flag and sign source 1, so agentId, phone, shipId and the rest must already be set. The
     * caller's request object is modified in place before sending.
     */
    public static void saveOrBackProblemExpress(ResponseCallback2 callBack,SaveOrBackProblemExpressReq.Request request)
    {
        RequestBean<SaveOrBackProblemExpressReq.Request> bean = new SaveOrBackProblemExpressReq();
        //退回分公司
        String action = "appMarket.appMarket.problemShip.returnShipBad280";
        String version = "V1.0";
        request.setCheckDelayFlag(true); // 忽略校验标识
        request.setSignSource(1); // 签收来源强制为手机app
        bean.setAction(action);
        bean.setVersion(version);
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    //查询运单问题件列表
    public static void getProblemList(ResponseCallback2 callBack, String status,
                                      String pageNum, String pageSize)
    {
        String action = "";
        String version = "";

        UserInfo user = UserManager.getUser();

        // Pages through the agent's problem items filtered by status (HAS_BACK or WAIT_BACK).
        // pageNum and pageSize are strings passed through with no range checks.
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(user.agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setStatus(status);
        RequestBean<QueryProblemReq.Request> bean = new QueryProblemReq();
        action = "appMarket.appMarket.problemShip.selectShipBadList";
        version = "V1.0";
        bean.setAction(action);
        bean.setVersion(version);
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }


    //查询运单问题件列表
    public static void queryProblem(ResponseCallback2 callBack, String shipId,
                                    String pageNum, String pageSize)
    {
        String action = "";
        String version = "";

        UserInfo user = UserManager.getUser();

        // Uses the same action and Request type as getProblemList, but filters by shipId instead
        // of status, so it returns one shipment's problem records page by page.
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(user.agentId);
        request.setShipId(shipId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        RequestBean<QueryProblemReq.Request> bean = new QueryProblemReq();
        action = "appMarket.appMarket.problemShip.selectShipBadList";
        version = "V1.0";
        bean.setAction(action);
        bean.setVersion(version);
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }


    //问题件驳回详情
    public static void getProblemDetail(ResponseCallback2 callBack, String idx,
                                        String company, String shipId)
    {
        String action = "";
        String version = "";

        UserInfo user = UserManager.getUser();

        // idx, company and shipId together name the rejected record whose details backShip.detail
        // returns. Only agentId is taken from the logged-in user.
        GetProblemDetailReq.Request request = new GetProblemDetailReq.Request();
        request.setAgentId(user.agentId);
        request.setIdx(idx);
        request.setCompany(company);
        request.setShipId(shipId);

        RequestBean<GetProblemDetailReq.Request> bean = new GetProblemDetailReq();

        action = "appMarket.appMarket.problemShip.backShip.detail";
        version = "V1.0";
        bean.setAction(action);
        bean.setVersion(version);
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    //问题件批量修改并签收
    public static void allBackProblemExpress(
            ResponseCallback2 callBack, List<BackProblemExpressReq.Request.DataBean> list)
    {
        UserInfo user = UserManager.getUser();
        // Sends all edited items in one request: the list is attached unchanged as ships, and
        // agentId and phone come from the logged-in user. An empty list is sent as given.
        BackProblemExpressReq.Request request = new BackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setShips(list);
        request.setPhone(user.phone);
        RequestBean<BackProblemExpressReq.Request> bean = new BackProblemExpressReq();
        bean.setAction("appMarket.appMarket.problemShip.backShip.unified");
        bean.setVersion("V1.0");
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }


    //订单问题件是否可签收
    public static void checkProblemItemState(ResponseCallback2 callBack, String company, String shipId)
    {
        // Asks whether this company's shipment can be signed as a problem item. The answer is
        // handled in callBack, so callers act on it there.
        CheckProblemItemStateReq.Request request = new CheckProblemItemStateReq.Request();
        UserInfo user = UserManager.getUser();
        request.setAgentId(user.agentId);
        request.setCompany(company);
        request.setShipId(shipId);

        RequestBean<CheckProblemItemStateReq.Request> bean = new CheckProblemItemStateReq();
        bean.setAction("appMarket.appMarket.problemShip.badShipCheck340");
        bean.setVersion("V1.0");
        bean.setData(request);
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 查询地址
     * queryAddress
     */
    public static void QueryAddress(ResponseCallback2 callBack,String gbVos)
    {
        // Sends the address text gbVos for matching, with a fresh HightLight object and one page
        // of up to 1000 results (pageNum 1, pageSize 1000). Unlike the problem-item calls, it
        // carries no user data.
        RequestBean<QueryAddressReq.Request> bean = new QueryAddressReq();
        QueryAddressReq.Request request = new QueryAddressReq.Request();
        request.setContent(gbVos);
        request.setHighlight(new QueryAddressReq.Request.HightLight());
        request.setPageNum(1);
        request.setPageSize(1000);
        bean.setData(request);
        bean.setAction("mailingMarket.mailingMarket.mail139.queryAddress");
        bean.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * 获取区域地址
     */
    public static void getAreaNew(ResponseCallback2 callBack, String cid, String level,String pid)
    {
        // cid, level and pid are passed unchanged to getAreasNew. No user data is added.
        RequestBean<AreaNewReq.Request> bean = new AreaNewReq();
        AreaNewReq.Request request = new AreaNewReq.Request();
        request.setCid(cid);
        request.setLevel(level);
        request.setPid(pid);
        bean.setData(request);
        bean.setAction("mailingMarket.mailingMarket.dictionary.getAreasNew");
        bean.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(bean, true);
    }

    /**
     * Looks up the branch of a shipment. The agent id comes from the LoginAccount argument instead
     * of UserManager. It also passes false as the second send argument, where every other method
     * here passes true.
     */
    public static void queryBranchId(ResponseCallback2 callBack, String LoginAccount, String shipId){

        RequestBean<SearchBranchReqs.Request> bean = new SearchBranchReqs();
        SearchBranchReqs.Request request = new SearchBranchReqs.Request();
        request.setAgentId(LoginAccount);
        request.setShipId(shipId);
        bean.setData(request);
        bean.setAction("appMarket.appMarket.problemShip.queryBranchId");
        bean.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(bean,false);
    }


}
