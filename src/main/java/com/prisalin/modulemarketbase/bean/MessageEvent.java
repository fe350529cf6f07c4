/*
 * Event object that pairs a string title with a payload of any type; the constants supply the
 * titles that senders and receivers agree on. Nothing ties a title to a payload type or limits
 * titles to these constants. The receiver must therefore know which content type goes with each
 * title.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * <pre>
 *     desc   : 传事件消息类
 * </pre>
 */

public class MessageEvent<T> {

    public static final String COLLECT_NEW = "collect_new";
    public static final String COLLECT_CANCEL = "collect_cancel";
    public static final String COLLECT_WAIT = "collect_wait";//待收件任务

    public static final String EX_WAREHOUSE_STATE = "ex_warehouse_state";//出站
    public static final String UPLOAD_ALARM = "upload_alarm";//上报完毕
    public static final String SCAN_MODE = "scan_mode";//一件流
    public static final String REUPLOAD_SUCCESS = "reupload_success";//补传成功
    public static final String TO_PIECE_ENTRY = "to_piece_entry";//跳转到一票一签
    public static final String CHANGE_QUJIAN_CODE = "change_qujian_code";//更新取件码
    public static final String CHANGE_TO_STOCK_FRAGMENT_TIME_OUT = "change_to_stock_fragment_time_out";//获取权限更新库存界面
    public static final String CHANGE_TO_HOME_FRAGMENT = "change_to_home_fragment";//回首页
    public static final String DELETE_CUSTOMER = "delete_customer";//跳转到列表

    public static final String COMPLAINT_MSG= "complaint_msg";//投诉消息
    public static final String WO_DE_SHOW_RED_SMALL_DOT = "wo_de_show_red_small_dot";//显示我的下面的小红点

    public static final String USER_LIST_FIRST = "user_list_first";//显示超期用户列表
    public static final String USER_LIST_VISIT = "user_list_visit";//显示拜访用户列表
    public static final String USER_UPDATE_FIRST = "user_update_first";//显示超期用户更新
    public static final String USER_UPDATE_VISIT = "user_update_visit";//显示拜访用户更新

    public static final String USER_EVENT_ADD_USER = "user_event_add_user";                               //添加用户
    public static final String USER_EVENT_UPDATE_USER_INFO = "user_event_update_user_info";               //修改用户信息
    public static final String USER_EVENT_UPDATE_USER_INFO_CHANGE_STATE = "user_event_update_user_info_change_state";               //标记联系完成
    public static final String USER_EVENT_DELETE_USER = "user_event_delete_user";   //删除用户

    public static final String PROBLEM_UPDATE_WAIT = "problem_update_wait";//待应答问题列表更新应答
    public static final String PROBLEM_LIST_WAIT = "problem_list_wait";//待应答问题件列表刷新
    public static final String PROBLEM_UPDATE_HAS = "problem_update_has";//已应答问题件刷新
    public static final String PROBLEM_LIST_HAS = "problem_list_has";//已应答问题件列表刷新

    /**
     * Some constant names differ from their string values, as here and in REFRESH_QUERY, so code
     * that matches titles must use the constants, not strings spelled after their names.
     */
    public static final String SMS_RESEND_RESULT = "sms_resend";//消息重发结果
    public static final String REFRESH_QUERY = "query_sms";//刷新推送记录

    public static final String UPDATE_VISIT_STATE = "update_visit_state";//拜访有礼已访
    public static final String CURRENT_APP_LIST = "current_app_list";//当前应用
    public static final String OTHER_APP_LIST = "other_app_list";//其他应用
    public static final String BACK_STATE = "back_state";
    public static final String UPDATE_SHOP_ADDRESS_IN_STADARD = "update_shop_address_in_stadard";//入仓上传成功修改门市定位地址
    public static final String HW_OCR_PHONE = "hw_ocr_phone";
    /**
     * Both fields are package-private and mutable, so code in this package can change them
     * directly as well as through the setters.
     */
    String title;
    T content;

    /**
     * Accepts any title, including null, and any content, without checks.
     */
    public MessageEvent(String title, T content) {
        this.title = title;
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A handler that changes the content or title of a shared event alters what any later receiver
     * of the same object sees.
     */
    public void setContent(T content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
