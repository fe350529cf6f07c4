/*
 * Holds the Chinese message texts that the app shows to users in toasts, dialog hints and input
 * checks, one public static final String per message. Callers read the fields directly; the class
 * has no methods and no state. Every field is a compile-time constant set from a literal, so the
 * Java compiler copies the text into each class that uses it. A changed value therefore reaches
 * those callers only after they are recompiled. Some fields hold identical text, so code that
 * compares messages by value cannot tell those fields apart.
 */
package com.prisalin.modulemarketbase.constant;

/**
 * Only the static fields are meant to be used; the class declares no instance members, so creating
 * an instance gives nothing.
 */
public class ToastConstant {


    /***
     * 通用toast
     ***/
    public static final String TIP_HINT = "提示";
    /**
     * Tells the user the re-upload worked and to refresh after about two minutes, so a result that
     * does not show up at once is not taken as a failure.
     */
    public static final String REUPLOAD_SUCCESS = "重新上传成功，请稍等两分钟左右刷新";
    public static final String SCAN_ID_CARD_FRONT = "请扫描身份证正面";
    public static final String PHOTO_SAVE_FILE = "图片保存失败";
    public static final String CAMERA_JUMP_ALBUM_FAILURE = "相册跳转失败,请重试";
    public static final String CAMERA_ALBUM_GET_PHOTO_ERR = "图片获取失败,请重试";
    /**
     * Asks for a scan of an original colour second-generation ID card, which is stricter than
     * SCAN_ID_CARD_FRONT, whose text only asks for the front side.
     */
    public static final String SCAN_ID_CARD_NOT_SOURCE = "请扫描彩色二代身份证原件";
    public static final String CAMERA_JUMP_CAMERA_FAILURE = "拍照跳转失败,请重试";
    public static final String CAMERA_TAKE_PIC_ERR = "照片获取错误,请重新拍摄";
    public static final String SACN_ID_CARD_DATA_ERR = "身份信息获取错误请重新扫描";

    public static final String APPLY_SUCCESS = "提交成功";
    public static final String UPDATE_SUCCESS = "更新成功";
    public static final String UNKNOWN_ERROR = "未知错误";
    /**
     * Tells the user not to tap the same control again while an action is already under way.
     */
    public static final String NOT_DOUBLE_CLICK = "请勿重复点击";
    public static final String AGREE_COOPERATION = "请同意门店合作协议";
    public static final String CHOOSE_ALL_CUSTOMER = "请先点击全选按钮";
    /**
     * dialog 内提示
     */
    public static final String PROBLEM_BACK_QUICK = "请尽快联系快递员退回";
    /**
     * Tells the user the item has already been returned and the action must not be repeated;
     * PROBLEM_HAS_COMPLETE gives the same kind of warning for an item already checked out.
     */
    public static final String PROBLEM_HAS_BACK = "已退回，请勿重复操作";
    public static final String PROBLEM_BACK_SUCCESS = "退回成功";
    public static final String PROBLEM_HAS_COMPLETE = "已出库，请勿重复";
    public static final String PROBLEM_UNBIND_COMPANY = "未绑定快递公司";
    /**
     * Sends the user to the PC client to bind a courier company, following PROBLEM_UNBIND_COMPANY,
     * which says no company is bound.
     */
    public static final String PROBLEM_TOBIND_COMPANY = "前往PC端公司设置绑定";

    public static final String SMS_SEND_SUCCESS = "发送成功";
    public static final String SMS_SEND_MODEL_CONTENT_NULL = "短信模版内容不能为空";
    public static final String SMS_SEND_CONTENT_NULL = "短信内容不能为空";
    /**
     * Tells the user the phone number is already in the recipient list, so the same number is not
     * added twice.
     */
    public static final String SMS_SEND_PHONE_AGAiN = "手机号已添加";

    public static final String SMS_TEMPLATE_NO_MORE = "无更多短信模版";
    public static final String SMS_BILL_NO_MORE = "无更多账单记录";
    public static final String SMS_RESEND_SUCCESS = "短信重发成功";
    public static final String SMS_RESEND_NO_MORE = "无更多通知记录";
    public static final String SMS_RESEND_NO_ENTRY = "请先扫描录入";

    public static final String VOICE_RESEND_SUCCESS = "语音重发成功";
    /**
     * Together with CAN_NOT_CHANGE_TEMPLATE, tells the user that an SMS template in use cannot be
     * deleted or edited.
     */
    public static final String CAN_NOT_DELETE_TEMPLATE = "使用中的模版不可以删除";
    public static final String CAN_NOT_CHANGE_TEMPLATE = "使用中的模版不可以修改";

    public static final String TOAST_CHOOSE_USER_TYPE = "请选择用户类型";
    public static final String TOAST_BIND_USER = "请输入客户编码";
    public static final String TOAST_BIND_PWD = "请输入客户密码";
    public static final String TOAST_BIND_FAIL = "绑定失败，请重新操作！";
    public static final String TOAST_BIND_BUSINESS_USER = "请输入业务员姓名";
    /**
     * The text asks for the salesperson's code, not a password.
     */
    public static final String TOAST_BIND_BUSINESS_PWD = "请输入业务员编码";
    public static final String TOAST_DIALOG_DELETE_HINT = "确定要删除吗?";
    public static final String TOAST_BIND_SUCCESS = "绑定成功";

    public static final String LIST_NO_MORE = "无更多数据";
    public static final String TOAST_SERVER_REMARK_NULL = "";
    public static final String TOAST_REQUEST_HTTP_ERROR = "请求出错, 请稍候再试";
    public static final String TOAST_RESULT_FALSE = "接口异常";
    public static final String TOAST_SERVER_RESPONSE_EXCEPTION = "服务器响应异常";
    /**
     * Its text is identical to TOAST_DATA_FALSE, so a user sees the same message whichever of the
     * two is shown.
     */
    public static final String TOAST_DATA_EXCEPTION = "数据异常";
    public static final String TOAST_SERVER_IS_BUSY = "服务器繁忙, 请稍候再试";
    public static final String TOAST_NO_RESPONSE = "暂无数据";

    public static final String WARNGING_PICK_CODE = "非鸿运申通的淘系订单无法使用，请谨慎选择!";


    public static final String TOAST_TAKE_CODE_INPUT_NULL = "请输入取件码!";
    public static final String TOAST_TAKE_CODE_INPUT_ERR = "请输入正确的取件码!";
    public static final String TOAST_SHELVES_NO_NOT_NULL = "请输入货架号";
    public static final String TOAST_PASSWORD_NOT_NULL = "请输入密码";
    public static final String TOAST_CAN_NOT_CONNECT_SERVER = "无法连接到服务器, 请检查网络";
    public static final String ERROR_PHONE = "手机号错误";
    /**
     * States a login password length of 6 to 16 characters; nothing in this class enforces that
     * rule.
     */
    public static final String TOAST_PASSWORD_WRONG = "密码为6-16位字符";
    /**
     * States a stricter reset rule than TOAST_PASSWORD_WRONG: 8 to 16 characters using at least
     * three of four classes (upper case, lower case, digit, special symbol). For example,
     * "abcdefg1" has two classes and breaks the rule, while "Abcdefg1" has three and meets it.
     */
    public static final String TOAST_PASSWORD_RESET_WRONG = "密码长度为8-16位，需包含大写字母，小写字母，数字，特殊符号中的至少三种";
    public static final String TOAST_PASSWORD_NOT_SAME = "两次输入密码不一致";
    public static final String TOAST_PASSWORD_AGAIN_NOT_NULL = "再次输入密码不能为空";
    public static final String TOAST_LOGIN_AGAIN = "账号异常，请重新登录";
    public static final String TOAST_LOGIN_FAILED = "登录失败, 请重试";
    public static final String TOAST_LOCATION_FAILED = "定位失败, 请重试";
    public static final String TOAST_CHECK_ALL = "请先进行全选";
    public static final String TOAST_CHOOSE_DOT_CODE = "请先选择网点";
    public static final String TOAST_CHANGE_ORDER = "修改成功";
    public static final String TOAST_REFUSE_ORDER = "拒单成功";
    public static final String TOAST_CANCEL_ORDER_SUCCESS = "取消订单成功";
    public static final String TOAST_ACCEPT_ORDER = "接单成功";
    public static final String TOAST_HASNOT_PHONE = "未查到手机号";
    public static final String TOAST_EXWAREHOUSE_FAIL = "出库失败";
    public static final String TOAST_EXWAREHOUSE_SUCCESS = "出库成功";
    /**
     * Its text reads "view failed", even though the neighbouring fields are about checking items
     * out of the warehouse.
     */
    public static final String TOAST_EXWAREHOUSE_SCANFAIL = "查看失败";

    public static final String TOAST_CALL_PHONE_SUCCESS = "电话拨打成功,请等待!";
    /**
     * Shares its text with TOAST_DATA_EXCEPTION.
     */
    public static final String TOAST_DATA_FALSE = "数据异常";
    public static final String TOAST_NOT_LOGIN = "您还没有登录";
    public static final String TOAST_MAILNO_NOT_NULL = "请输入运单号!";
    /**
     * Asks for a waybill number of the courier named in the text, while TOAST_MAILNO_LESS only
     * asks for a correct waybill number of any kind.
     */
    public static final String TOAST_MAILNO_ERR = "请输入正确的鸿运快递运单号!";
    public static final String TOAST_MAILNO_LESS = "请输入正确的运单号";
    public static final String TOAST_RECOGNIZE_PHONE_FAILER = "手机号识别失败，请重新识别";

    public static final String TOAST_SEND_SMS_SUCCESS = "发送短信成功";
    public static final String TOAST_INPUT_CURRENT_QUERY_CODE = "请输入正确格式的查询码";
    /**
     * Asks for a serial number of exactly four digits.
     */
    public static final String TOAST_FOLW_ERROR = "请输入四位流水号";
    public static final String TOAST_VERSION_DEVELOPMENT = "开发中";
    public static final String TOAST_NAME_NOT_NULL = "名字不能为空";
    public static final String TOAST_PHONE_NOT_NULL = "手机号不能为空";
    public static final String TOAST_MOBILE_WRONG = "请输入正确的手机号";
    /**
     * Says the phone number is invalid, while TOAST_MOBILE_WRONG asks the user to enter a correct
     * one.
     */
    public static final String TOAST_MOBILE_NOT_VALID = "无效电话号码";
    public static final String TOAST_PIECE_NO_NOT_NULL = "取件码不能为空";
    public static final String TOAST_HANDING_NO_EMPTY = "请选择寄件类型";
    public static final String TOAST_ITEM_NO_EMPTY = "请选择物品类型";
    public static final String TOAST_PRICE_NO_EMPTY = "请填写价格";
    public static final String TOAST_WEIGHT_NO_EMPTY = "请填写重量";
    public static final String TOAST_REASON_NO_EMPTY = "原因不能为空";
    public static final String TOAST_HAS_NOT_MOVED_SHIP = "暂无已移库运单";
    public static final String TOAST_MINE_FEEDBACK_CONTENT_NULL = "反馈内容不能为空!";
    public static final String TOAST_MINE_FEEDBACK_CONTENT_SUCCESS = "感谢您的反馈!";
    public static final String TOAST_AREA_CHOOSE_NULL = "请选择所在地区";
    public static final String TOAST_AREA_CHOOSE_ID_ERR = "所在地区获取错误请重新选择";
    public static final String TOAST_ADDRESS_UPDATE_SUCCESS = "地址修改成功";
    public static final String TOAST_ADDRESS_DETAIL_NULL = "请填写详细地址";
    public static final String TOAST_ADDRESS_ADD_SUCCESS = "地址添加成功";
    public static final String TOAST_SHOW_SHELVENO = "货架号格式错误";
    /**
     * Tells the user a waybill number may not begin with "LP".
     */
    public static final String TOAST_SHOW_LP = "单号格式不能以LP开头";

    public static final String TOAST_NOT_CHINESE = "包含特殊字符";
    /**
     * 手机号
     */
    public static final String TOAST_MOBILE_NOT_NULL = "请输入手机号";
    /**
     * 验证码
     */
    public static final String TOAST_VERIFY_CODE_NOT_NULL = "验证码不能为空";
    public static final String TOAST_DATA_CLEAN_SUCCESS = "清除缓存成功";
    public static final String TOAST_DATE_NO_EMPTY = "日期不能为空";
    /**
     * Says sending failed because the phone number format is wrong.
     */
    public static final String TOAST_SEND_FAIL = "发送失败，手机号格式不正确";

    public static final String TOAST_NOT_QUERY_SHIP_INFO = "无运单信息";
    public static final String TOAST_DELETE_SUCCESS = "删除成功";
    public static final String TOAST_OPEN_VOICE = "语音录入已开启";
    public static final String TOAST_CLOSE_VOICE = "语音录入已关闭";
    /**
     * Says an order can be reprinted at most four times.
     */
    public static final String TOAST_PRINT_ORDER = "只能补打四次";
    public static final String TOAST_SETTING_FAIL = "设置失败";
    public static final String TOAST_SETTING_SUCCESS = "设置成功";
    /**
     * Asks the user to press again to quit, which implies a second press is needed before the app
     * exits.
     */
    public static final String TOAST_EXIT = "再按一次退出程序";
    public static final String TOAST_IS_SUCCESS_FALSE = "服务器异常";
    public static final String TOAST_REQ_SUCCESS = "请求成功";
    public static final String TOAST_SCAN_LOGIN_SUCCESS = "扫码登录成功";
    /**
     * Caps one-tap notifications at 500; TOAST_SENDING_MSG_MAX states the same cap of 500 for
     * batch sending and asks the user to send before entering more.
     */
    public static final String TOAST_INFORMATION_MAX = "一键通知不得超过500条";
    public static final String TOAST_EXPRESS_NOT_NULL = "请选择快递公司";
    public static final String PLEASE_SELECT_PIC_UPLOAD = "请选择照片再提交";
    public static final String SMS_MODEL_SUCCESS_ADD = "模版添加成功";
    public static final String SMS_MODEL_SUCCESS_EDIT = "模版修改成功";
    public static final String TOAST_SENDING_MSG_MAX = "统一发送最大条数为500，请发送后录入";
    public static final String TOAST_RESET_AUDIT_STATE_CLOSE = "您的门店代寄代收服务已关闭,请重新注册";
    public static final String TOAST_RESET_AUDIT_STATE_WRONG = "注册审核状态获取失败,请稍后再试";
    /**
     * Says the whole account was suspended by an administrator, while TOAST_RESET_STATE_SUSPEND
     * applies to a sub-account only.
     */
    public static final String TOAST_RESET_AUDIT_STATE_SUSPEND = "该账号已被管理员暂停使用，有问题请咨询管理员";

    public static final String TOAST_RESET_PASSWORD_PHONE_WRONG = "手机号错误,请返回上一级界面重试";
    public static final String TOAST_RESET_STATE_SUSPEND = "该子账号已被暂停使用";
    public static final String TOAST_SHOP_ADDRESS_PHONE_NULL = "请填写联系电话";
    public static final String TOAST_SHOP_ADDRESS_LOCATION_NULL = "请选择门店地址";
    /**
     * Its text is identical to TOAST_ADDRESS_DETAIL_NULL.
     */
    public static final String TOAST_SHOP_ADDRESS_DETAIL_NULL = "请填写详细地址";
    public static final String TOAST_SHOP_ADDRESS_NAME_NULL = "请填写收货人姓名";
    public static final String TOAST_SHOP_BUY_NULL = "请选择要购买的商品";
    public static final String TOAST_SEND_ORDER_CHOOSE_EXPRESS_COMPANY = "请选择快递公司!";

    public static final String SHIP_DISACCORD = "单号不一致";
    public static final String TOAST_SEND_ORDER_RECEIVER_NULL = "请添加收件人";
    public static final String TOAST_SEND_ORDER_SEND_NULL = "请添加寄件人";
    public static final String TOAST_SEND_ORDER_FREIGHT_NULL = "请输入快递运费";
    public static final String TOAST_SEND_ORDER_GOODS_WEIGHT_NULL = "请输入物品预估重量";
    public static final String TOAST_SEND_ORDER_GOODS_TYPE_NULL = "请选择物品类型";
    /**
     * Gives the accepted estimated weight as 0.01 to 60.00. For example, 0 and 60.5 are outside
     * that range and 12.3 is inside it.
     */
    public static final String TOAST_SEND_ORDER_GOODS_WEIGHT_ERR = "请输入正确的重量(0.01-60.00)";
    public static final String TOAST_SEND_ORDER_FREIGHT_ERR = "请输入正确的运费金额";
    public static final String TOAST_SEND_ORDER_SUCCESS = "下单成功!";
    public static final String TOAST_SEND_ORDER_PROTOCOL_FALSE = "请阅读并同意服务协议";
    public static final String TOAST_SELECT_DELECT_SHIP = "请选择要删除的运单";

    /**
     * The registration messages after this field give a detailed address length of 5 to 20
     * characters and a store name length of 6 to 30 characters. The address-detail _NULL and
     * _WRONG fields carry the same text, so a user cannot tell an empty address from one of the
     * wrong length.
     */
    public static final String CHOOSE_CUSTOMER_TYPE = "请选择客户类型";
    //注册选择省市区
    public static final String TOAST_REGISTER_AGENT_ADDRESS_CODE_NULL = "请选择门店所在省市区";
    //并填写详细地址
    public static final String TOAST_REGISTER_AGENT_ADDRESS_DETAIL_NULL = "请填写详细地址，5-20字";
    //并填写详细地址
    public static final String TOAST_REGISTER_AGENT_ADDRESS_DETAIL_WRONG = "请填写详细地址，5-20字";
    //请地图上选择门店所在具体位置
    public static final String TOAST_REGISTER_AGENT_ADDRESS_TOWN_NULL = "请地图上选择门店所在具体位置";
    //请输入门店名称
    public static final String TOAST_REGISTER_AGENT_NAME_NULL = "请输入门店名称";
    //门店名称字数为6-30字
    public static final String TOAST_REGISTER_AGENT_NAME_WRONG = "门店名称字数为6-30字";
    //门店名称后缀要求
    public static final String TOAST_REGISTER_AGENT_NAME = "门店名称后缀需包含鸿运快递超市";
    //请输入联系电话
    public static final String TOAST_REGISTER_CONTACT_PHONE_NULL = "请输入联系电话";
    //请输入正确的联系电话
    public static final String TOAST_REGISTER_CONTACT_PHONE_WRONG = "请输入正确的联系电话";
    //请输入站点编码
    public static final String TOAST_REGISTER_STORE_CODE_NULL = "请输入站点编码";
    //请输入负责人姓名
    public static final String TOAST_REGISTER_MAIN_NAME_NULL = "请输入负责人姓名";
    //获取密码失败,请重新注册
    public static final String TOAST_REGISTER_GET_PASSWORD_WRONG = "获取密码失败,请重新注册";
    //获取手机号失败,请重新注册
    public static final String TOAST_REGISTER_GET_PHONE_WRONG = "获取手机号失败,请重新注册";
    //注册成功
    public static final String TOAST_REGISTER_SUCCESS = "注册成功";
    //拍摄营业执照照片
    public static final String TOAST_REGISTER_GET_PHOTO_BUSINESS_NULL = "请拍摄营业执照照片";
    //拍摄门店照片
    public static final String TOAST_REGISTER_GET_PHOTO_OUT_NULL = "请拍摄门店照片";
    //拍摄门内空间照片
    public static final String TOAST_REGISTER_GET_PHOTO_INSIDE_NULL = "请拍摄门内空间照片";
    //获取身份证正面照片失败,请重新扫描
    public static final String TOAST_REGISTER_GET_ID_CARD_POS_PHOTO_WRONG = "获取身份证正面照片失败,请重新扫描";
    //获取身份证背面照片失败,请重新扫描
    public static final String TOAST_REGISTER_GET_ID_CARD_NEG_PHOTO_WRONG = "获取身份证背面照片失败,请重新扫描";
    //获取身份证姓名失败,请重新填写
    public static final String TOAST_REGISTER_GET_NAME_WRONG = "获取身份姓名失败,请重新填写";
    //获取身份证号失败,请重新填写
    public static final String TOAST_REGISTER_GET_ID_CARD_WRONG = "获取身份证号失败,请重新填写";
    //请输入姓名
    public static final String TOAST_REGISTER_IDENTITY_NAME_NULL = "请输入姓名";
    //请输入身份证号
    public static final String TOAST_REGISTER_IDENTITY_NUMBER_NULL = "请输入身份证号";
    //请点击相机按钮扫描二代身份证
    public static final String TOAST_REGISTER_IDENTITY_PICTURE_NULL = "请点击相机按钮扫描二代身份证";
    /**
     * 用户相机图片
     */
    public static final String UPLOAD_STORE_OUTLOOK = "请拍照上传门店外景照片";
    /**
     * Each photo-upload prompt names one required store photo: outside view, inside view,
     * operating area, cashier or consulting area, and business licence.
     */
    public static final String UPLOAD_STORE_INSIDE = "请拍照上传门店内景照片";
    public static final String UPLOAD_OPERATING_AREA = "请拍照上传门店内景（操作区）照片";
    public static final String UPLOAD_CASHIER = "请拍照上传门店内景(收银/咨询区)照片";
    public static final String UPLOAD_STORE_BUSINESS = "请拍照上传门店营业执照";
    /**
     * The UPLOAD_DECORATE_ prompts ask again for the same views, this time after the store's
     * renovation, and add the door sign and the agreement.
     */
    public static final String UPLOAD_DECORATE_STORE_OUTLOOK = "请拍照上传装修后门店外景照片";
    public static final String UPLOAD_DECORATE_STORE_INSIDE = "请拍照上传装修后门店内景照片";
    public static final String UPLOAD_DECORATE_OPERATING_AREA = "请拍照上传装修后门店内景（操作区）照片";
    public static final String UPLOAD_DECORATE_CASHIER = "请拍照上传装修后门店内景(收银/咨询区)照片";
    public static final String UPLOAD_DECORATE_STORE_BOARD = "请拍照上传装修后门店门头照片";
    public static final String UPLOAD_DECORATE_STORE_RENT_AGREEMENT = "请拍照上传合作协议照片";
    /**
     * Has the same text as UPLOAD_DECORATE_STORE_RENT_AGREEMENT; both ask for a photo of the
     * cooperation agreement.
     */
    public static final String UPLOAD_DECORATE_STORE_AGREEMENT = "请拍照上传合作协议照片";
    public static final String CHECK_STANDARDIZATION = "请先进行门店标准化申请";
    /**
     * Its text asks the user to retry later because images are still uploading in the background,
     * not to take fewer photos.
     */
    public static final String MAX_PHOTO_COUNT = "请稍后再试，后台正在上传图片";
    /**
     * Tells the user the device has no flash.
     */
    public static final String UN_SUPPORT_FLASH = "当前设备不支持闪光灯";
    /**
     * 程序异常退出
     */
    public static final String PROGRAM_ABNORMAL_EXIT = "很抱歉,程序出现异常,即将退出";
    //包裹存放区限制
    public static final String MIN_PACKAGE_AREA = "包裹存放区面积应不小于10m²";
    public static final String WRITE_STORE_AREA = "请填写门店总面积";
    public static final String WRITE_PACKAGE_AREA = "请填写包裹存放区面积";
    /**
     * Requires the package storage area to be smaller than the total store area. For example, a 15
     * m² package area inside a 12 m² store is rejected.
     */
    public static final String TOOBIG_PACKAGE_AREA = "包裹存放区面积应小于门店总面积";

    /**
     * Confirms that the submission was sent for review, unlike APPLY_SUCCESS, which only confirms
     * that it was submitted.
     */
    public static final String TOAST_SUBMIT_SUCCESS = "提交审核成功";
    public static final String NOT_FOUND_BRANCH = "未找到所属网点请联系管理员手动添加";
    /**
     * A label meaning "shooting demonstration", not an error text.
     */
    public static final String CAMERA_TAKE_PIC_DEMONSTRATION = "拍摄示范";
    //拼多多订单不能修改
    public static final String TOAST_PDD_ORDER_WRONG = "拼多多订单，不支持修改";
    //阿里单号不能修改
    public static final String TOAST_ALI_ORDER_WRONG = "淘系订单，不支持修改";
    /**
     * Asks the user to enter an address.
     */
    public static final String TOAST_INPUT_ADDRESS = "请输入地址";
    //激活失败
    public static final String ACTIVATE_FAIL = "激活失败";

}
