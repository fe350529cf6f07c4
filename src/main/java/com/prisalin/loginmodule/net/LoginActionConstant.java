/*
 * Holds the action names that request beans carry in their action field to pick the server
 * operation for each login-module call; LoginNetManager and LoginService read them.
 */
package com.prisalin.loginmodule.net;

/**
 * LoginNetManager pairs each of these with version V1.0. FIND_PASSWORD_BACK serves both recovery
 * steps, told apart by the request type step1 or step2, and GET_VERIFY_CODE serves both kinds of
 * code, told apart by the type argument.
 */
public class LoginActionConstant {
    //获取验证码
    public static final String GET_VERIFY_CODE = "appMarket.appMarket.sms.requestValiCode";
    //第一步注册
    public static final String REGISTER1 = "appMarket.appMarket.agentUser.registerStep1";
    //第二步注册
    public static final String REGISTER_BRANCH2 = "appMarket.appMarket.agentUser.registerStep2";
    //第三步注册
    public static final String REGISTER_BRANCH3 = "appMarket.appMarket.agentUser.registerStep3";
    //找回密码
    public static final String FIND_PASSWORD_BACK = "appMarket.appMarket.agentUser.findPasswordNew";
    //查询首页菜单
    public static final String SELECT_INDEX_MENUS = "appMarket.appMarket.agentUser.selectIndexMenus";
    //获得网点加盟商信息
    public static final String GET_DOT_INFO = "appMarket.appMarket.agentInfo.queryBranchInfo";
    //搜索加盟商
    public static final String SEARCH_BRANCH_BY_BRANCH = "appMarket.appMarket.agentInfo.queryAssign";
    //搜索网点
    public static final String SEARCH_DOT_BY_BRANCH = "appMarket.appMarket.agentInfo.queryBranch";

}
