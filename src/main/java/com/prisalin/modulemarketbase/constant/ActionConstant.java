/*
 * Action-name strings for remote calls: login, with a separate UAT login action, a push
 * device-binding action and the province, city and county area query, all held as static final
 * fields.
 */
package com.prisalin.modulemarketbase.constant;

public class ActionConstant {
    public static final String VERSION_1 = "V1.0"; // 版本号

    //***************************** 1.基础业务模块  ***************************************//
    public static final String LOGIN = "appMarket.appMarket.appLogin";// 登录
    public static final String LOGIN_UAT = "appMarket.appMarket.uat.appLogin";// 登录
    /**
     * PUSH收件框---绑定设备接口
     */
    public static final String PUSH_SERVICE_BIND = "ydmessage.push.bindDevice";

    //***************************** 3.寄件订单模块  ***************************************//
    /**
     * 用户端地址获取传递给区域的action, 查询省市县
     */
    public static final String QUERY_ADDRESS_AREA = "appMarket.appMarket.agentUser.getAreas"; // 查询省市县

}
