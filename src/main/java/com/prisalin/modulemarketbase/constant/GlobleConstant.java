/*
 * Global string and int keys for the app: status and message keys for scanning and warehousing,
 * courier company keys, audit, apply and entry states, view load states, order states and server
 * error codes. Most are static final and compared by value; three image fields are mutable static
 * strings shared by every class that reads them. Several groups reuse small values, so a value
 * only has meaning together with the field it is stored in.
 */
package com.prisalin.modulemarketbase.constant;

public class GlobleConstant {
    /**
     * Empty, so it matches only an empty code string; a null code is a separate case.
     */
    public static final String API_EMPTY_CODE = ""; // 空CODE
    public static final String APP_USER_AGENT_ID = "agentapp";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Paired with COLLECT_CANCEL below as the add and cancel keys of one collect action.
     */
    public static final String COLLECT_NEW = "collect_new";//新增
    public static final String COLLECT_CANCEL = "collect_cancel";//取消
    public static final String NO_PACKAGE = "no_package";
    public static final String HAS_OUT_OF = "has_out_of";
    public static final String BACK_PACKAGE = "back_package";
    public static final String HAS_BACK = "has_back";
    public static final String HAS_SIGNED = "has_signed";
    public static final String TO_HOME_GATE = "to_home_gate";
    public static final String NO_AUDIT = "no_audit";
    public static final String IN_TESHUJIAN = "in_teshujian";

    /**
     * Template types are the digit strings "0" to "3"; SHELF_NUMBER_TYPE_* below uses the same
     * four digits, so a value like "1" must be read against the field it came from.
     */
    public static final String NUMBER_TEMPLATE_TYPE_SHIP_FOUR = "0";
    public static final String NUMBER_TEMPLATE_TYPE_PHONE_FOUR = "1";
    public static final String NUMBER_TEMPLATE_TYPE_WEEK_FOUR = "2";
    public static final String NUMBER_TEMPLATE_TYPE_NUMBER_SELF_GROWTH = "3";
    public static final String SCAN_REPEAT = "scan_repeat";
    /**
     * Holds the same string, audit_waiting, as AUDIT_WAITING further down, so comparing a value
     * cannot tell the two constants apart.
     */
    public static final String REGISTER_AUDIT_STATE_WAITTING = "audit_waiting";
    public static final String REGISTER_AUDIT_STATE_PASS = "aduit_pass";
    public static final String REGISTER_AUDIT_STATE_SUSPEND = "aduit_suspend";
    public static final String REGISTER_AUDIT_STATE_FAILURE = "aduit_fail";
    public static final String REGISTER_AUDIT_STATE_CLOSE = "aduit_close";

    //   --------------- 加盟公司  ---------------
    public static final String YD_COMPANY = "yd_company";
    /**
     * Each company key is a distinct value in this class, so any of them can serve as a map key or
     * switch label.
     */
    public static final String EYOUBAO_COMPANY = "eyoubao_company";
    public static final String GT_COMPANY = "gt_company";
    public static final String BS_COMPANY = "bs_company";
    public static final String ET_LETTER_PIECE_CODE = "et_letter_piece_code";
    public static final String ET_FOUR_PIECE_CODE = "et_four_piece_code";
    public static final String ET_DATE_PIECE_CODE = "et_date_piece_code";
    public static final String ET_WEEK_PIECE_CODE = "et_week_piece_code";
    /**
     * Not final and starting empty: these three image strings hold whatever code last assigned,
     * and a read before the first assignment gets an empty string.
     */
    public static String IMG_OPERATING_AREA = "";
    public static String IMG_CASHIER = "";
    public static String IMG_STORE_OUTLOOK = "";
    public static final String DN_COMPANY = "dn_company";
    public static final String ZY_COMPANY = "zy_company";
    public static final String JD_COMPANY = "jd_company";
    public static final String FW_COMPANY = "fw_company";
    public static final String TT_COMPANY = "tt_company";
    public static final String QF_COMPANY = "qf_company";
    public static final String SF_COMPANY = "sf_company";
    public static final String SN_COMPANY = "sn_company";
    public static final String YS_COMPANY = "ys_company";
    public static final String SE_COMPANY = "se_company";
    public static final String KJ_COMPANY = "kj_company";
    public static final String AN_COMPANY = "an_company";
    public static final String DB_COMPANY = "db_company";
    public static final String ST_COMPANY = "st_company";
    public static final String EMS_COMPANY = "ems_company";
    public static final String JT_COMPANY = "jt_company";
    public static final String ZT_COMPANY = "zt_company";
    public static final String ZJS_COMPANY = "zjs_company";
    public static final String YT_COMPANY = "yt_company";
    public static final String YZ_COMPANY = "yz_company";
    //   --------------- 异常信息  ---------------
    public static final String ERROR_PHONE = "error_phone";
    /**
     * Variants of IN_TESHUJIAN with a suffix per company; each is a distinct key.
     */
    public static final String IN_TESHUJIAN_PRISALIN = "in_teshujian_prisalin";
    public static final String IN_TESHUJIAN_DEBANG = "in_teshujian_debang";
    public static final String IN_TESHUJIAN_SHENTONG = "in_teshujian_shentong";

    /**
     * Keys for stock-out outcomes, a mismatched ship, and first-time or special users.
     */
    public static final String EX_WAREHOUSE_SUCCESS = "ex_warehouse_success";
    public static final String HAVE_OUT_STOCK = "have_out_stock";
    public static final String SHIP_DISACCORD = "ship_disaccord";
    public static final String FIRST_USER = "first_user";
    public static final String SPECIAL_USER = "special_user";
    public static final String NO_SCAN = "no_scan";

    //   --------------- 常量  ---------------
    public static final int STATE_LOADING = 1;
    /**
     * STATE_LOADING = 1 above through STATE_ERROR = 4 give four distinct view states; callers
     * compare stored ints against these, so changing a value changes which state a stored int
     * means.
     */
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_ERROR = 4;
    public static final String MY_JS_OBJECT_NAME = "YDJavascript";
    public static final String URL_SOURCE = "1";
    public static final String YD_SERVER_PHONE = "00000";

    //String 发往高速
    public static final String SCAN_HIGH_WAY = "scan_high_way";
    //String 下一个
    public static final String WAREHOUSE_SUCCESS = "warehouse_success";
    //String 扫描成功
    public static final String SCAN_PHONE = "scan_phone";
    //String 语音不足
    public static final String YUYIN_BUZU = "yuyin_buzu";
    //String 扫描失败
    public static final String SCAN_FAIL = "SCAN_FAIL";
    /**
     * From this line on, each //String note sits below the constant it names: 可能为特殊件 describes
     * MAY_SPECIAL, not SPECIAL_SHIP_IN, down to 短信不足 for SMS_NOT_ENOUGH = -5. SCAN_FAIL just above
     * is the one key in this block whose value is upper case, and keys match exactly.
     */
    public static final String MAY_SPECIAL = "may_special";
    //String 可能为特殊件
    public static final String SPECIAL_SHIP_IN = "special_ship_in";
    //String 特殊件入库
    public static final String NOT_GO_TO = "not_go_to";
    //String 不入库
    public static final String SCAN_SHELF_NUMBER = "scan_shelf_number";
    //String 扫描货架号
    public static final String CHANGE_SHELF_NUMBER = "change_shelf_number";
    //String 修改货架号码
    public static final String GOODS_SHELF_NOT_EXIT = "goods_shelf_not_exit";
    //String 货架号不存在
    public static final String GOODS_SHELF_ERROR = "goods_shelf_error";
    //String 货架错误
    public static final String MULTIPLE_PICK_CODE = "multiple_pick_code";
    //String 多取件码
    public static final String INPUT_RIGHT_SHIPID = "input_right_shipid";
    //String 请输入正确运单号
    public static final String SELECT_PHONE = "select_phone";
    //String 选择手机尾号
    public static final String PLEASE_INPUT_SHELF_NO = "please_input_shelf_no";
    //String 请输入货架号
    public static final String SPECIAL_SHIP_NO_IN = "special_ship_no_in";
    //String 不在特殊件名单
    public static final String PLEASE_INPUT_CODE = "please_input_code";
    //String 请输入取件码
    public static final String SELECT_DELIVER = "select_deliver";
    //String 选择派件员
    public static final String MOBILE_NOT_NULL = "mobile_not_null";
    //String 请输入手机后四位
    public static final String SELECT_COMPANY = "select_company";
    //String 选择快递公司
    public static final String VOICE_DEMO = "voice_demo";
    //String Demo
    public static final int SMS_NOT_ENOUGH = -5;
    //int 短信不足

    public static final String DELIVERY_SHIPMENT_BAD = "shipment_bad";
    public static final String TEMPLATE_CONTENT = "template_content";

    /**
     * As in the block above, its note about suspected multiple pieces sits on the line below.
     */
    public static final String MULTIPLE_PACKAGE_CAREFUL_PROCESS = "multiple_package_careful_process";
    //疑似多件件件，建议小心处理

    // 审核状态
    //审核中
    public static final String AUDIT_WAITING = "audit_waiting";
    //不通过
    public static final String AUDIT_FAIL = "audit_fail";
    //通过
    public static final String AUDIT_PASS = "audit_pass";

    /**
     * Apply and entry result keys: three for application kinds, one for base acceptance, and a
     * success and fail pair for entry.
     */
    public static final String COOPERATION_APPLY = "cooperation_apply";
    public static final String STANDARD_APPLY = "standard_apply";
    public static final String STANDARD_ACCEPT = "standard_accept";
    public static final String STANDARD_BASE_ACCEPT = "standard_base_accept";
    public static final String ENTRY_SUCCESS = "entry_success";
    public static final String ENTRY_FAIL = "entry_fail";

    // 订单状态
    public static final int ORDER_CANCEL = 3;
    /**
     * Order states are the ints 0 to 3 and 5, listed out of order here: 0 waiting to join, 1
     * waiting to receive, 2 complete, 3 cancelled, 5 failed; no state in this class uses 4.
     */
    public static final int ORDER_COMPLETE = 2;
    public static final int ORDER_FAIL = 5;
    public static final int ORDER_WAITING_JOIN = 0;
    public static final int ORDER_WAITING_RECEIVE = 1;

    // 货架号来源标志
    //取日期
    public static final String SHELF_NUMBER_TYPE_DATE = "0";
    //1:不使用货架编号
    public static final String SHELF_NUMBER_TYPE_NO_SHELF = "1";
    //历史上统计使用最多的货架号
    public static final String SHELF_NUMBER_TYPE_SHELF_HISTORY = "2";
    //input需要本地自己加入输入逻辑
    public static final String SHELF_NUMBER_TYPE_INPUT = "3";

    // 返回错误状态码---TOKEN过期
    public static final String ERROR_CODE_TOKEN_EXPIRED = "TOKEN_EXPIRED";
    // 返回错误状态码---私钥过期或者TOKEN过期
    public static final String ERROR_CODE_KEY_OUT_OF_DATE = "NO_PRIVATE_KEY_$_TOKEN";
    // 返回错误状态码---TOKEN过期
    public static final String ERROR_CODE_TOKEN_OUT_OF_DATE = "NO_3DEX_4_TOKEN";

    /**
     * Launch length as a plain int; the unit comes from the code that reads it.
     */
    public static final int LAUNCH_DURATION = 1000;


}
