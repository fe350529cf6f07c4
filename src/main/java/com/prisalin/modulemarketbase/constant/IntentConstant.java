/*
 * Keys and codes for passing data between screens: string keys for extras and flags, and int
 * request and result codes matched by plain equality. Several int codes repeat, and one pair of
 * string keys shares a value, so a receiver can tell those apart only by context. Names and values
 * differ in places, and only the value is what a sender and receiver must agree on.
 */
package com.prisalin.modulemarketbase.constant;

public class IntentConstant {

    public static final String EXTRA_SCAN_LOGIN_KEY = "extra_scan_login_key";
    //    消息类型
    public static final String EXTRA_MAIL_TYPE = "extra_mail_type";
    public static final String EXTRA_COLLECT_FROM = "extra_collect_from";
    //  单号信息
    public static final String EXTRA_MAIL_INFO = "extra_mail_info";
    //   单号
    public static final String EXTRA_MAIL_NO = "extra_mail_no";
    /**
     * Template kinds ask and notify, kept as short plain values rather than extra_ keys.
     */
    public static final String MSG_TEMPLATE_ASK = "ask";
    public static final String MSG_TEMPLATE_NOTIFY = "notify";

    //约定信息
    public static final String EXTRA_COME_DATE = "extra_come_date";
    /**
     * With EXTRA_COME_DATE above and EXTRA_COME_END_TIME below, these three keys carry one
     * appointment; REQUEST_CHOOSE_COME_TIME 31 and RESULT_CHOOSE_COME_TIME 32 mark its round trip.
     */
    public static final String EXTRA_COME_START_TIME = "extra_come_start_time";
    public static final String EXTRA_COME_END_TIME = "extra_come_end_time";
    public static final int REQUEST_CHOOSE_COME_TIME = 31;
    public static final int RESULT_CHOOSE_COME_TIME = 32;
    public static final String EXTRA_AGENT_ID = "extra_agent_id";
    // 用户地址
    public static final String EXTRA_ADDRESS_INFO = "extra_address_info";
    /**
     * Request and result codes here often share a value, such as 10 for both REQUEST_LOGIN_FROM
     * and RESULT_LOGIN_FROM, so the two are told apart only by the place each is used.
     */
    public static final int REQUEST_LOGIN_FROM = 10;
    public static final int RESULT_LOGIN_FROM = 10;
    /**
     * 11 is used by REQUEST_SCAN and by REQUEST_ADDRESS_BOOK below, so a result with request code
     * 11 can come from either flow.
     */
    public static final int REQUEST_SCAN = 11;
    public static final int RESULT_SCAN = 11;
    /**
     * Map and store codes use 10001 to 10003 for requests and 20001 to 20003 for results, apart
     * from the small two-digit codes above.
     */
    public static final int REQUEST_LOCATION_FROM_MAP = 10001;
    public static final int RESULT_LOCATION_FROM_MAP = 20001;
    public static final int REQUEST_LOCATION_POI_SEARCH = 10002;
    public static final int RESULT_LOCATION_POI_SEARCH = 20002;
    public static final int REQUEST_STORE_INFORMATION = 10003;
    public static final int RESULT_STORE_INFORMATION = 20003;
    public static final int REQUEST_ADDRESS_BOOK = 11;
    public static final int RESULT_ADDRESS_BOOK = 11;
    public static final int REQUEST_LOGIN_FROM_SEND = 12;
    public static final int RESULT_LOGIN_FROM_SEND = 12;
    public static final int REQUEST_ADDRESS = 13;
    public static final int RESULT_ADDRESS = 13;
    /**
     * 12 also belongs to REQUEST_LOGIN_FROM_SEND above.
     */
    public static final int REQUEST_PHOTO_ALBUM = 12;
    public static final int REQUEST_PHOTO_CUT = 63;
    public static final int REQUEST_ADD_ADDRESS = 22;
    public static final int RESULT_ADD_ADDRESS = 22;
    public static final int REQUEST_MODIFY_ADDRESS = 21;
    public static final int RESULT_MODIFY_ADDRESS = 21;
    public static final int REQUEST_CHOOSE_AREA = 23;
    public static final int RESULT_CHOOSE_AREA = 23;
    /**
     * Shares 23 with REQUEST_CHOOSE_AREA, so an area pick and a contact pick return the same
     * request code.
     */
    public static final int REQUEST_CHOOSE_CONTACT = 23;
    public static final int REQUEST_ORIGINAL_ADDRESS = 41;
    public static final int RESULT_ORIGINAL_ADDRESS = 41;
    public static final int REQUEST_DESTINATION_ADDRESS = 42;
    public static final int RESULT_DESTINATION_ADDRESS = 42;
    /**
     * Camera, album and cut requests take 61, 62 and 63 and have no result code here.
     */
    public static final int REQUEST_SYSTEM_CAMERA = 61;
    public static final int REQUEST_SYSTEM_ALBUM = 62;

    public static final String EXTRA_LATLON_POINT = "extra_latlon_point";
    public static final String EXTRA_POINT_LAT = "extra_point_lat";
    public static final String EXTRA_USER_LAT = "extra_user_lat";
    public static final String EXTRA_USER_LON = "extra_user_lon";
    /**
     * The value is extra_member_list, not extra_courier_list; senders and receivers match on this
     * string.
     */
    public static final String EXTRA_COURIER_LIST = "extra_member_list";
    public static final String EXTRA_COURIER_INFO = "extra_courier_info";
    public static final String EXTRA_COURIER_BEAN = "extra_courier_bean";
    public static final String EXTRA_COURIER_ID = "extra_courier_id";
    /**
     * Same string as EXTRA_ORDER_ID below, so both names read and write one entry and the later
     * write replaces the earlier.
     */
    public static final String EXTRA_ORDER_DETAIL = "extra_order_id";
    public static final String EXTRA_PARCEL_OPERATION = "extra_parcel_operation";
    public static final String EXTRA_MSG_DETAIL = "extra_msg_detail";
    public static final String EXTRA_BANNER_URL = "extra_banner_url";
    public static final String EXTRA_BRANCH_NAME = "extra_branch_name";
    public static final String EXTRA_BRANCH_ID = "extra_branch_id";
    /**
     * Value extra_point_lon, in the point family with EXTRA_POINT_LAT, as is EXTRA_BRANCH_LIST
     * below.
     */
    public static final String EXTRA_BRANCH_LON = "extra_point_lon";
    public static final String EXTRA_BRANCH_LIST = "extra_point_list";
    public static final String EXTRA_LOCATION_ITEM_BEAN = "extra_location_item_bean";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_ADDRESS_FROM_FLAG = "extra_address_from_flag";  //地址 从 哪个页面跳转进入   比如  2=添加 1=修改
    public static final String EXTRA_FLAG = "extra_flag";  //选择地址
    public static final String EXTRA_FLAG_COLLECT = "extra_flag_collect";  //确认开通服务
    public static final String EXTRA_ADDRESS_OPERATION_FLAG = "extra_address_operation_flag"; // 1为发货人 2为收货人
    public static final String EXTRA_ADDRESS_TYPE_FLAG = "extra_address_type_flag"; // 1为省 2为市 3为县 6为乡镇
    public static final String EXTRA_CITY_CODE = "extra_city_code";
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    public static final String EXTRA_COUNTY_CODE = "extra_county_code";
    public static final String EXTRA_COUNTY_NAME = "extra_county_name";
    public static final String EXTRA_PROVINCE_CODE = "extra_province_code";
    public static final String EXTRA_PROVINCE_NAME = "extra_province_name";
    public static final String EXTRA_IDX = "extra_idx";
    public static final String EXTRA_MOBILE = "extra_user_mobile";
    public static final String EXTRA_HEAD_PHOTO_FLAG = "extra_head_photo_flag";

    //期望服务标志
    public static final int REQUEST_CHOOSE_COURIER = 51;
    /**
     * 51 is used for both the request and the result of choosing a courier.
     */
    public static final int RESULT_CHOOSE_COURIER = 51;

    /**
     * The only package-qualified value in this class.
     */
    public static final String COUNTY_IS_OK = "com.prisalin.COUNTY_IS_OK";

    public static final String SIGN_NOTIFICATION = "sign_notification";

    public static final String FAST_WAREHOUSE = "fast_warehouse";

    public static final String GO_TO_WAREHOUSE = "go_to_warehouse";

    public static final String LOGIN = "login";


    /**
     * Two pairs of mode values: unified or meanwhile sending, and order or number entry.
     */
    public static final String MSG_SEND_UNIFIED = "unified";
    public static final String MSG_SEND_MEANWHILE = "meanwhile";
    public static final String INTO_MODE_ORDER = "order";
    public static final String INTO_MODE_NUMBER = "number";

    //选择注册点
    public static final String REGISTER_DOT = "register_dot";

    //注册Id
    public static final String REGISTER_AGENT_ID = "register_agent_id";
    //注册type
    public static final String REGISTER_AGENT_TYPE = "register_agent_type";
    //门店注册id
    public static final String REGISTER_USER_ID = "register_user_id";
    //门店注册Type
    public static final String REGISTER_USER_TYPE = "register_user_type";
    //注册账号
    public static final String REGISTER_ACCOUNT = "register_account";
    //注册失败
    public static final String REGISTER_FAILURE = "register_failure";
    public static final String EXTRA_LOGIN_FROM = "extra_login_from";
    /**
     * Its value is upper case, unlike the lowercase keys around it; matching is exact.
     */
    public static final String EXTRA_MODIFY_ADDRESS_FROM = "EXTRA_MODIFY_ADDRESS_FROM";

    //注册来源
    public static final String REGISTER_FROM = "register_from";

    //注册来源
    public static final String REGISTER_OTHER_STORE = "register_other_store";

    //注册身份
    public static final String REGISTER_IDENTITY = "register_identity";

    //注册身份
    public static final String REGISTER_STORE = "register_store";

    public static final String PICK_CODE_MODULE = "pick_code_module";

}
