/*
 * Holds the string identifiers the app's network code sends for each request: mostly dot-separated
 * method names grouped by their leading segments, a few slash-separated relative paths, and some
 * complete base URLs. Every member is a public static final String set from a literal, so each is
 * a compile-time constant that the compiler copies into any class using it; an edited value
 * reaches those callers only after they are recompiled. The class has no methods and no mutable
 * state, so no call order applies. Several constants hold the very same string under different
 * names, and editing one leaves its twins unchanged.
 */
package com.prisalin.agentapp2.common.net;

/**
 * 接口配置类
 */
@SuppressWarnings("unused")
public class ActionConstant {

    // 寄件版本号
    public static final String VERSION_1 = "V1.0";//mailingMarket
    //分享扫描照片
    public static final String SCAN_PHOTO_SIGN_OUT = "lookMarket/view/signShipPhoto";
    /**
     * Slash-separated with no leading slash, unlike the dotted method names; appending it to a
     * base URL constant that ends in "/" gives exactly one separator, e.g. base +
     * "lookMarket/view/arrivePhoto". It shares its "lookMarket/view/" prefix with the sign-out
     * photo path above and differs only in the last segment.
     */
    public static final String SCAN_PHOTO_SIGN_IN = "lookMarket/view/arrivePhoto";
    //图片轮播
    public static final String PICTURE_CIRCLE = "lookMarket/view/newShufflingPhoto";
    // 图片寻回
    public static final String PICTURE_FIND = "lookMarket/view/rotationPicture";
    // 推送设备绑定
    public static final String PUSH_SERVICE_BIND = "ydmessage.push.bindDevice";
    /**
     * The first two dot segments repeat ("appMarket.appMarket"), as in most constants here, so
     * within that family the method is told apart only by what follows, here "ship.lastShipCnt".
     */
    public static final String YESTERDAYTICKET = "appMarket.appMarket.ship.lastShipCnt";
    /**
     * Belongs to the "apiEndPoint.apiEndPoint" family; GET_PLAY_BACK_BY_TIME shares the full
     * "apiEndPoint.apiEndPoint.icc." prefix and differs only in the final segment.
     */
    public static final String GET_REAL_TIME = "apiEndPoint.apiEndPoint.icc.getRealTime";//实时数据
    /**
     * Holds exactly the same string as STOCK_GET_PHONE, so either name produces an identical
     * request identifier; changing one constant does not change the other.
     */
    public static final String QUERY_PHONE = "appMarket.appMarket.unencryptedPhone.query";
    //查询派送模式
    public static final String GET_SIGN_SETTING = "appMarket.appMarket.signShipNotOut.getSignSetting";
    //修改签收备注
    public static final String UPLOAD_SIGN_REMARK = "appMarket.appMarket.ship.updateSignRemark";
    //设置时间
    public static final String SET_SIGN_TIME = "appMarket.appMarket.signShipNotOut.setSignTime";
    //查询默认物流公司
    public static final String GET_COMPANY_TO_SIGN = "appMarket.appMarket.agentInfo.getCompanyToSign";
    //设置物流公司
    public static final String SET_COMPANY_TO_SIGN = "appMarket.appMarket.agentInfo.setCompanyToSignByOne";
    //货运单号查询
    public static final String GET_DTD_ORDER_INFO_BY_ZJM = "mailingMarket.mailingMarket.mail140.getDtdOrderInfoByZjm";
    //获取下单环节的总时刻数
    public static final String GET_TAKE_EXPRESS_PROMISE_TIME = "mailingMarket.mailingMarket.dictionary.getAllPromiseTimeRanges";
    //修改下单环节的时刻
    public static final String UPDATE_TAKE_EXPRESS_PROMISE_TIME = "mailingMarket.mailingMarket.apptTime.updateOrderPromiseTime";
    //主页统计
    public static final String GET_DATA_CENTER = "appMarket.appMarket.home.appHomePage";
    //安监需求省市区行政区域
    public static final String GET_AREAS_NEW = "mailingMarket.mailingMarket.dictionary.getAreasNew";
    //多渠道默认
    public static final String CHANGE_CHANNEL_DEFAULT = "apiEndPoint.apiEndPoint.deviceLocal.changeChannelDefultByChannelCode";
    //修改渠道别名
    public static final String CHANGE_CHANNEL_ALIAS_NAME = "apiEndPoint.apiEndPoint.deviceLocal.changeChannelAliasName";
    //多渠道设备详情
    public static final String GET_DEVICE_INFO_BY_CODE = "apiEndPoint.apiEndPoint.deviceLocal.findDeviceLocalInfoAllByRegistDeviceCode";
    //查询热点城市
    public static final String GET_APP_HOTCITES = "mailingMarket.mailingMarket.support.getAppHotCites";
    //添加购物车
    public static final String ADD_SHOP_CART = "shopMarket.shopMarket.ShopCart.AddShopCart";
    //身份证网络识别
    public static final String ANALYSIS_IDCARD = "mailingMarket.pictureMarket.support.analysisIdCard";
    /**
     * The trailing digits are part of the string itself, so "getCustomerType270" and a plain
     * "getCustomerType" would be unequal identifiers; copy such names exactly.
     */
    public static final String GET_CUSTOMER_TYPE = "appMarket.appMarket.ship.getCustomerType270";//获取派件环节客户类型
    /**
     * Same "ship." group as RE_RUKU ("twiceArriveShip"); the two differ only in the final segment,
     * so a typo there silently selects another method.
     */
    public static final String ARRIVE_SHIP = "appMarket.appMarket.ship.arriveShip340";
    //返单
    public static final String RE_RUKU = "appMarket.appMarket.ship.twiceArriveShip";
    //抱怨拨打电话
    public static final String COMPLAINT_CALL = "appMarket.appMarket.complainApp.call";
    //抱怨备注
    public static final String COMPLAINT_REMARK = "appMarket.appMarket.complainApp.remark";
    //抱怨处理
    public static final String COMPLAINT_HANDLE = "appMarket.appMarket.complainApp.over";
    /**
     * Shares the "weex.wt.deviceinfo." prefix with APP_UPDATE_NEW; they differ only in the last
     * segment ("report" versus "updateInfo").
     */
    public static final String APP_POST_UPDATE = "weex.wt.deviceinfo.report";
    /**
     * Its final segment mirrors BIND_BUSINESS under the same "courier." group. AGENT_BIND_COURIER
     * ends in the same "agentBindCourier" but sits under "mailSet.", so the two strings are not
     * equal.
     */
    public static final String CANCEL_BIND_BUSINESS = "mailingMarket.mailingMarket.courier.agentRemoveCourier";//解绑业务员
    //绑定业务员
    public static final String BIND_BUSINESS = "mailingMarket.mailingMarket.courier.agentBindCourier";
    /**
     * Despite the similar constant names, SCAN_CHANGED_NEW lives under "sms." rather than "ship.",
     * so the two identifiers share nothing beyond the family prefix.
     */
    public static final String SCAN_CHANGED = "appMarket.appMarket.ship.updateShipStateBatch";//扫描妥投
    //收件环节修改收货地址和电话
    public static final String UPDATE_RECEIVE_ORDER_INFO = "mailingMarket.mailingMarket.newMail.order.updateOrderReceAddress";
    //校验运单可交接信息
    public static final String QUERY_RECORD_INFO = "appMarket.appMarket.directsend.queryRecordInfo";
    //移包到件
    public static final String MOVE_PACK = "appMarket.appMarket.ship.moveShip";
    //抱怨来源
    public static final String SHOW_COMPLAINT_SOURCES = "appMarket.appMarket.complainApp.source";
    /**
     * Part of the "complainApp." group with the source, detail, call, remark and over entries;
     * SHOW_COMPLAINT_INCREASE uses "listCount", a different string from this "list".
     */
    public static final String SHOW_COMPLAINT_LIST = "appMarket.appMarket.complainApp.list";
    //抱怨详情
    public static final String SHOW_COMPLAINT_DETAIL = "appMarket.appMarket.complainApp.detail";
    //扫描妥投到件
    public static final String SCAN_CHANGED_NEW = "appMarket.appMarket.sms.deliverExchange340";
    //主页短信通知
    public static final String SMS_SEND_HOME = "appMarket.appMarket.sms.mainSmsSend";
    //签收一件通知(新)
    public static final String SMS_SING_URGE_NEW = "appMarket.appMarket.sms.urgingOneKeyByType";
    //已签收重新发送
    public static final String SMS_SING_RESEND_NEW = "appMarket.appMarket.ship.shipSmsResend280";
    //通过手机号获取最近快件(派件扫描通用)
    public static final String QUERY_SHIP_INFO2 = "appMarket.appMarket.ship.queryShipByPhone280";
    //批量移包到件
    public static final String MOVE_PACK_LIST = "appMarket.appMarket.ship.moveShipBatch350";
    //其他信息获取地址
    public static final String QUERY_ADDRESS_AREA = "appMarket.appMarket.agentUser.getAreas";
    //其他信息获取地址
    public static final String GET_AREA_INFO = "member.address.provice_service";
    //问题件查询网点编号
    public static final String PROBLEMSHIP_QUERY_BRANCHID = "appMarket.appMarket.problemShip.queryBranchId";
    //滞留件立即通知
    public static final String PUSH_DELAY_MSG_IMMEDIATE = "appMarket.appMarket.ship.pushDelayMsgImmediate";
    // 库存一键出库
    public static final String CHECK_STOCK_ONE_EXWAREHOUSE = "appMarket.appMarket.inventory.outShipOneKey280";
    // 问题件查询
    public static final String QUERY_PROBLEM = "appMarket.appMarket.problemShip.selectShipBadList";
    // 问题件查询
    public static final String QUERY_PROBLEM_SHIP_LIST = "appMarket.appMarket.problemShip.selectShipBadList2";
    /**
     * QUERY_SHIP_DETAIL_2 below differs only by the appended "340" in its string; the "_2" in the
     * constant name appears nowhere in the value.
     */
    public static final String QUERY_SHIP_DETAIL = "appMarket.appMarket.ship.queryShipDetail";
    public static final String QUERY_SHIP_DETAIL_2 = "appMarket.appMarket.ship.queryShipDetail340";
    // 获取问题件问题类型
    public static final String GET_PROBLEM_TYPE = "appMarket.appMarket.problemShip.selectShipBadTypeNew";
    /**
     * Same "signShipNotOut." group as GET_SIGN_SETTING, SET_SIGN_TIME and SET_CORPORATE_SIGN_TIME;
     * only the last segment separates them.
     */
    public static final String SET_CORPORATE = "appMarket.appMarket.signShipNotOut.setCorporate";
    public static final String SET_CORPORATE_SIGN_TIME = "appMarket.appMarket.signShipNotOut.setCorporateSignTime";
    /**
     * Five segments ("newMail.order." sits between the family prefix and the method), so the
     * number of dot segments is not the same across this class.
     */
    public static final String ADD_PIC_TO_ORDER = "mailingMarket.mailingMarket.newMail.order.addItemsPicturesByOrderId";
    /**
     * The "directsend." group also holds QUERY_RECORD_INFO; these four constants and that one
     * differ only in their final segment.
     */
    public static final String QUERY_DIRECT_BY_NUMBER = "appMarket.appMarket.directsend.queryDirectByNumber";//查询特送批次
    public static final String CONFIRM_SWAP = "appMarket.appMarket.directsend.confirmSwap";//确认交接
    public static final String QUERY_DIFF_RECORD = "appMarket.appMarket.directsend.queryDiffRecord";//查询交接差异记录
    public static final String QUERY_HANDOVER_RECORDS = "appMarket.appMarket.directsend.queryRecordList";//交接记录查询
    //短信余额详情
    public static final String SMS_BALANCE = "appMarket.appMarket.settlement.userBalanceInfo";
    //拦截件列表
    public static final String INTERCEPT_LIST = "appMarket.appMarket.interception.page";
    /**
     * QUERY_CHECK_ORDER_BLANCE uses the same "mailSet." group but a different final segment
     * ("getAgentOrYwyBanlance"), so the two balance lookups are distinct strings.
     */
    public static final String QUERY_ORDER_BLANCE = "mailingMarket.mailingMarket.mailSet.CheckAgentBalanceNum";
    /**
     * Unrelated to CREATE_AGENT_ACCOUNT, which lives in the "appMarket" family under "payfee.";
     * the similar names do not mean similar values.
     */
    public static final String CREATE_AGENT_ACCOUNT_ALI = "mailingMarket.mailingMarket.agentMerch.bindCreate";
    // 通知线通知量每月查询接口
    public static final String QUERY_MSG_COUNT_BY_MONTH = "appMarket.appMarket.noticeMonth.getMouthDetail";
    // 通知线通知量半年统计
    public static final String QUERY_MSG_COUNT_IN_HALF_YEAR = "appMarket.appMarket.noticeMonth.listHalfAYear";
    //验证码
    public static final String GET_VERIFY_CODE_2 = "mailingMarket.mailingMarket.mailSet.requestValiCode";
    /**
     * Group "logistic." also appears in the mailingMarket family (ORDER_LOGISTIC_INFO) and,
     * singular again, under appMarket (QUERY_WULIU_GUIGI_BY_SHIP_NO); the family prefix is what
     * separates them.
     */
    public static final String GET_ORDER_LOGISTICS = "shopMarket.shopMarket.logistic.queryLogistics";
    /**
     * GET_TAKE_EXPRESS_LIST_BY_DAY ("queryCollectListByDay134") and SEND_LIST_ACTION
     * ("queryCollectPcList135") share this "mailOrder." group, each with its own suffix digits.
     */
    public static final String GET_TAKE_EXPRESS_LIST = "mailingMarket.mailingMarket.mailOrder.queryCollectList134";
    public static final String GET_TAKE_EXPRESS_DETILE = "mailingMarket.mailingMarket.newMail.order.getOrderInfoById";
    /**
     * Accept and refuse sit side by side in the "tookOrder." group; only the final segment
     * differs.
     */
    public static final String TAKE_EXPRESS_ACCEPT_ORDER = "mailingMarket.mailingMarket.tookOrder.acceptOrder";
    public static final String TAKE_EXPRESS_REFUSE_ORDER = "mailingMarket.mailingMarket.tookOrder.refuseWillTakeOrder";
    /**
     * Shares "newPrint.print." with TAKE_EXPRESS_PRINT_ORDER, TAKE_EXPRESS_PRINT_ORDER138 and
     * SEND_CHECK_PRINT_BRANCH.
     */
    public static final String PRINT_ORDER = "mailingMarket.mailingMarket.newPrint.print.printOrderImmediately";//打印接口
    /**
     * The "139" appears only in the constant name; the string ends in "batchCancelOrder", while
     * SEND_CANCEL_ORDER in the same group ends in "cancelOrder".
     */
    public static final String BATCH_CANCEL_ORDERS139 = "mailingMarket.mailingMarket.newMail.order.batchCancelOrder";//批量取消运单
    /**
     * Five segments under "mailES.encryption."; LIST_TICKET_INFO_NEW on the next line uses the
     * same group.
     */
    public static final String GET_TAKE_EXPRESS_LIST_BY_PHONE = "mailingMarket.mailingMarket.mailES.encryption.getOrdersByPhone139";//根据手机号查询寄件订单
    public static final String LIST_TICKET_INFO_NEW = "mailingMarket.mailingMarket.mailES.encryption.listTicketInfoNew";//运单列表请求
    public static final String CHECK_CREDIT_AMOUUNT = "appMarket.appMarket.payfee.checkCreditAmount";//校验额度
    /**
     * Not the same method as QUERY_PHONE: this one is under "subUser.", that one under
     * "unencryptedPhone.".
     */
    public static final String QUERY_CLEAR_PHONE = "appMarket.appMarket.subUser.queryClearPhone";//查询明文手机号
    /**
     * QUERY_BY_PICK_UP_CODE is in the separate "aapp.agentAppServer" family; only this one sits
     * under "ship.".
     */
    public static final String PICK_CODE_CHECK = "appMarket.appMarket.ship.pickCodeCheck320";//取件码校验
    /**
     * Slash-separated like SCAN_PHOTO_SIGN_IN, but under "pictureMarket/photo/", the same prefix
     * as UPLOAD_PHOTO and SCAN_SIGN.
     */
    public static final String UPLOAD_PHOTO_IN = "pictureMarket/photo/uploadArrivePhoto";
    /**
     * Only three dot segments, with no group between the family prefix and the method, so code
     * that expects four segments must not be assumed to handle it.
     */
    public static final String IS_UPLOAD_PHOTO = "appMarket.appMarket.isUploadSignPhoto";
    public static final String REGEX_COMPANY = "appMarket.appMarket.regex.company";
    /**
     * DELETE_SHIP_ITEM on the next line differs only after "ship.deleteShip" ("Batch" versus
     * "Item").
     */
    public static final String DELETE_SHIP = "appMarket.appMarket.ship.deleteShipBatch";
    public static final String DELETE_SHIP_ITEM = "appMarket.appMarket.ship.deleteShipItem";
    /**
     * Same "payment." group as SEND_REFUND and SEND_REFUND_REFUSE.
     */
    public static final String CHECK_PAYMENT = "mailingMarket.mailingMarket.payment.checkPayment";
    //设置运单来源查询
    public static final String CHECK_SHIP_SOURCE_INFO = "mailingMarket.mailingMarket.mail141.getAgentShipSource141";
    //设置运单来源保存
    public static final String SET_ORDER_SOURCE = "mailingMarket.mailingMarket.mailSet.saveShipSource";
    //校验特殊件
    public static final String CHECK_SPECIAL_SHIP = "appMarket.appMarket.ship.distributeCheck";
    //签收环节校验特殊件
    public static final String CHECK_SPECIAL_SHIP2 = "appMarket.appMarket.ship.specialShipCheck321";
    //根据取件码查询运单信息
    public static final String QUERY_BY_PICK_UP_CODE = "aapp.agentAppServer.queryByPickUpCode";
    // 查询当前代理点多件拣选客户手机号
    public static final String QUERY_MANY_PACKAGES_USER_LIST_DATA = "appMarket.appMarket.multiShip.groupUserList";
    // 扫码取件待取件列表查询接口
    public static final String SCAN_CODE_LIST = "appMarket.appMarket.scanCodeTakeShip.scanCodeListApp";
    // 根据手机号查询扫码取件列表
    public static final String SCAN_CODE_LIST_BY_PHONE = "appMarket.appMarket.scanCodeTakeShip.queryByPhone";
    //扫码取件批量忽略或者出库运单
    public static final String SCAN_CODE_IGNORE_SHIP = "appMarket.appMarket.scanCodeTakeShip.ignoreOrOutShip";
    //扫码取件记录查询
    public static final String SCAN_CODE_RECORD_LIST = "appMarket.appMarket.scanCodeTakeShip.scanCodeHistory";
    // 获取寄件环节证件类型
    public static final String GET_TAKE_EXPRESS_IDTYPE = "mailingMarket.mailingMarket.dictionary.getResIdCards";
    // 获取寄件环节物品类型
    public static final String GET_TAKE_EXPRESS_ORDERTYPE = "mailingMarket.mailingMarket.dictionary.getOrderItemTypes";
    /**
     * Part of the "dictionary." group together with the ID type, item type, promise time, area and
     * contraband lookups.
     */
    public static final String GET_TAKE_EXPRESS_HANDINGTYPE = "mailingMarket.mailingMarket.dictionary.getHandingType";
    // 获取下单环节设置
    public static final String ORDER_GETTING_CONTROLLER = "mailingMarket.mailingMarket.mail138.getOrderSettingInfo";
    // 获取运费
    public static final String QUERY_FREIGHT = "mailingMarket.mailingMarket.newMail.order.queryFreight";
    // 下单
    public static final String PLACE_ORDER_PC = "mailingMarket.mailingMarket.newMail.order.mailOrder";
    //设置下单环节
    public static final String ORDER_SETTING_CONTROLLER = "mailingMarket.mailingMarket.mail138.settingOrderInfo";
    //寄件跳转到微信小程序页面
    public static final String GET_TAKE_EXPRESS_QR = "mailingMarket.mailingMarket.qrcode.getQrCode160New";
    //寄件跳转到微信小程序页面(新)
    public static final String GET_TAKE_EXPRESS_QR_270 = "mailingMarket.mailingMarket.qrcode.getQrCodeUrl";
    //是否支持寄件环节的操作列表
    public static final String GET_TAKE_EXPRESS_SETTING = "appMarket.appMarket.agentUser.queryOperation";
    // 批量解码使用
    public static final String ORDER_DECODE_BATCH = "mailingMarket.mailingMarket.newMail.order.decodeBatch";
    //根据父id查询分类
    public static final String LIST_CATEGORY_BY_PID = "shopMarket.shopMarket.category.listCategoryByPid";
    /**
     * UPDATE_PASSWORD sits under "subUser.", while MODIFYPWD and CHECK_PASSWORD sit under
     * "agentUser.", so they are distinct methods.
     */
    public static final String UPDATE_PASSWORD = "appMarket.appMarket.subUser.updatePassword";
    /**
     * CHECK_ONE_SHIPS_NEW uses "onePersonShipListNew", not this string with a suffix; the two
     * share only the "ship." group.
     */
    public static final String CHECK_ONE_SHIPS = "appMarket.appMarket.ship.queryOnePersonShips";
    public static final String UPDATE_MENUS = "appMarket.appMarket.agentUser.updateMenus";
    //超时设置查询列表
    public static final String QUERY_LIST_TIMEOUT = "appMarket.appMarket.agentUser.timeout.queryList350";
    //超时设置编辑
    public static final String TIMEOUT_SET = "appMarket.appMarket.agentUser.timeout.set";
    /**
     * Same "qrcode." group as GET_TAKE_EXPRESS_QR and GET_TAKE_EXPRESS_QR_270; for the latter, the
     * "270" appears only in the constant name.
     */
    public static final String FIND_GET_MINIPRO = "mailingMarket.mailingMarket.qrcode.getFindUrl";
    // 消息中心列表
    public static final String MESSAGE_REORDS_LIST = "appMarket.appMarket.home.appMessageCenterPage";
    //更新短信模板
    public static final String UPDATE_TEMPLATE = "appMarket.appMarket.smsTemplate.updateTemplate206";
    //短信模板查询消息内容复用该接口
    public static final String QUERY_NOTICE_CONTENT = "appMarket.appMarket.sms.queryContentInfo300";
    //查询消息模板
    public static final String GET_TEMPLATE_LIST = "appMarket.appMarket.smsTemplate.searchTemplates300";
    //判断是否有自定义短信模板的权限
    public static final String IS_CAN_CREATE_SELF_TEMPLATE = "appMarket.appMarket.smsTemplate.checkNormalAgent";
    //获取代理点当前的短信模板
    public static final String GET_CURRENT_TEMPLATE = "appMarket.appMarket.smsTemplate.getCurrentTemplate206";
    //设置代理点当前的短信模板
    public static final String SET_CURRENT_TEMPLATE = "appMarket.appMarket.smsTemplate.setCurrentTemplate206";
    //获取代理点的模板列表
    public static final String GET_NOTICE_TEMPLATE_LIST = "appMarket.appMarket.smsTemplate.getUsingTemplate";
    //一键回公司
    public static final String ALL_BACK_TO_COMPANY = "appMarket.appMarket.problemShip.backShip.unified";
    //上门用户列表
    public static final String USER_LIST = "appMarket.appMarket.upDoorUser.queryList270";
    //退回公司
    public static final String BACK_TO_COMPANY = "appMarket.appMarket.problemShip.returnShipBad280";
    //签收不出库
    public static final String STOCK_SIGN_SHIP_NOT_OUT = "appMarket.appMarket.ship.signShipNotOut340";
    //绑定支付宝账号
    public static final String ALIPAY = "aapp.agentAppServer.bindAlipay";
    //快递单价查询
    public static final String QUERYFREIGHT = "aapp.agentAppServer.queryFreight";
    //更新派送状态
    public static final String RECEIVERLISTUPDATE = "aapp.agentAppServer.updateDeliverState";
    //失败列表查询
    public static final String Fail_List = "aapp.agentAppServer.failList";
    //明细查询
    public static final String BALANCEDETAIL = "aapp.agentAppServer.queryDetail";
    //提现
    public static final String RECEIVERMONEY = "aapp.agentAppServer.alipay";
    //我的收益
    public static final String MINEEARNINGS = "aapp.agentAppServer.countIncome";
    //取件列表查询
    public static final String RECEIVERLIST = "aapp.agentAppServer.pickList";
    //取件下单
    public static final String SEND_ORDER = "aapp.agentAppServer.pickOrder";
    //拒收短信
    public static final String REJECTSMS = "aapp.agentAppServer.rejectSms";
    public static final String FIND_PASSWORD_BACK = "appMarket.appMarket.agentUser.findPassword";
    /**
     * Three constants have near-identical names but different values: this one is under
     * "appMarket...sms.", GET_VERIFY_CODE_2 under "mailingMarket...mailSet." and GET_VERIFY_CODE2
     * is "agentUser.registerCode"; an underscore in the name picks a different identifier.
     */
    public static final String GET_VERIFY_CODE = "appMarket.appMarket.sms.requestValiCode";
    public static final String QUERY_CHECK_ORDER_BLANCE = "mailingMarket.mailingMarket.mailSet.getAgentOrYwyBanlance";
    /**
     * Both shop order lookups sit under "shopMarket.shopMarket.order."; they differ only in the
     * final segment.
     */
    public static final String GET_SHOP_ORDER_CANCEL_LIST = "shopMarket.shopMarket.order.queryCancelOrder";
    public static final String GET_SHOP_ORDER_DETAIL = "shopMarket.shopMarket.order.queryOneOrder";
    public static final String DELAY_NOCITE_LIST = "appMarket.appMarket.ship.delayNociteList280";// 未通知滞留件
    public static final String NOTICE_HOME_PAGE = "appMarket.appMarket.home.noticeHomePage300";// 首页公告
    /**
     * The three register constants end in "registerStep" followed by 1, 2 and 3; the first lacks
     * "_BRANCH" in its name, yet the values follow one pattern.
     */
    public static final String REGISTER1 = "appMarket.appMarket.agentUser.registerStep1";
    public static final String REGISTER_BRANCH2 = "appMarket.appMarket.agentUser.registerStep2";
    public static final String REGISTER_BRANCH3 = "appMarket.appMarket.agentUser.registerStep3";
    //保存问题件
    public static final String SAVE_PROBLEM_EXPRESS = "appMarket.appMarket.problemShip.addShipBad205";
    /**
     * The "standard." group also holds QUERY_AGENT_STATUS, QUERY_AREAS and SUBMIT_REPLAY.
     */
    public static final String QUERY_AGENT_TYPE = "appMarket.appMarket.standard.selectAllStatus";//查询代理资质种类和审核状态

    //查询账号的开通状态
    public static final String QUERY_AGENT_STATUS = "appMarket.appMarket.standard.queryAgentStatus";
    /**
     * QUERY_ADDRESS_AREA ends in the same "getAreas" but under "agentUser.", so the two strings
     * are unequal.
     */
    public static final String QUERY_AREAS = "appMarket.appMarket.standard.getAreas";//查询所有地址（省份）
    /**
     * Five methods share "mailingMarket.mailingMarket.agreement."; only their final segments
     * differ.
     */
    public static final String SEND_AGREE_LIST = "mailingMarket.mailingMarket.agreement.getAgreements";
    public static final String SEND_AGREE_UPDATA_STATUS = "mailingMarket.mailingMarket.agreement.updateAgreementStatus";
    public static final String SEND_AGREE_SEND_SMS = "mailingMarket.mailingMarket.agreement.sendSms";
    public static final String SEND_AGREE_REGISTER = "mailingMarket.mailingMarket.agreement.register";
    public static final String SEND_AGREE_RESET = "mailingMarket.mailingMarket.agreement.reset";
    /**
     * The only constant here under "lowerOrder."; the final segment begins with a capital letter,
     * which must be kept as is because string comparison is case-sensitive.
     */
    public static final String OPEN_REGISTER_MAIL = "mailingMarket.mailingMarket.lowerOrder.OpenRegisterMail";
    public static final String SUBMIT_REPLAY = "appMarket.appMarket.standard.submitReplay";//提交补充资料
    //多件接口
    public static final String CHECK_MULTI_PIECE = "appMarket.appMarket.signShipByPhoneOrCode";
    //绑定或更新业务员
    public static final String DISTRIBUTE_BIND_OR_UPDATE = "appMarket.appMarket.distribute.ywy.bindOrUpdate260";
    //获取业务员信息
    public static final String DISTRIBUTE_INFO = "appMarket.appMarket.distribute.ywy.info260";
    //分拣环节解绑业务员
    public static final String DISTRIBUTE_UNBIND = "appMarket.appMarket.distribute.ywy.unBind260";
    /**
     * "list.fail" and "list.scanFail" in the next constant share the "distribute.list." prefix;
     * the re-push entry sits directly under "distribute.".
     */
    public static final String SCAN_FAILED_DISTRIBUTE_LIST = "appMarket.appMarket.distribute.list.fail";//查询派件扫描失败运单列表
    public static final String SCAN_FAILED_SIGN_LIST = "appMarket.appMarket.distribute.list.scanFail";//查询签收扫描失败运单列表
    public static final String DISTRIBUTE_REPUSH = "appMarket.appMarket.distribute.rePush";//扫描失败列表记录重新推送
    /**
     * The three account-cancel constants all use "agentInfo." and differ only in the final
     * segment.
     */
    public static final String ZHUXIAO_ACCOUNT = "appMarket.appMarket.agentInfo.agentCancel";
    public static final String GET_ZHUXIAO_STATE_DETAIL = "appMarket.appMarket.agentInfo.cancelDetail";
    public static final String GET_ZHUXIAO_FAIL_CONFIRM = "appMarket.appMarket.agentInfo.agentCancelConfirm";
    //员工列表
    public static final String SUB_USER_LIST = "appMarket.appMarket.subUser.list";
    /**
     * A full base URL ending in "/", so a slash-separated path such as UPLOAD_PHOTO can be
     * appended directly; it forms a pair with the _PRO_NEW constant below.
     */
    public static final String PHOTO_URL_UAT_NEW = "http://10.172.49.185:36659/";

    /**
     * Counterpart of the _UAT_NEW base above; it also ends in "/", so the same relative paths
     * append cleanly to either.
     */
    public static final String PHOTO_URL_PRO_NEW = "http://look.example:32367/";
    //首页数据
    public static final String APP_HOMEPAGE_NEW = "appMarket.appMarket.home.appHomePage280";
    //消息中心新接口
    public static final String MESSAGE_REORDS_LIST_NEW = "appMarket.appMarket.home.pageTimeQuery";
    //物流公司管理接口
    public static final String CORPORATE_LIST = "appMarket.appMarket.corporate.list";
    //物流公司管理 开关
    public static final String LOGISTICS_SWITCH = "appMarket.appMarket.corporate.logisticsSwitch";
    //公司管理添加或编辑
    public static final String MANAGE_EXPRESS_EDIT = "appMarket.appMarket.corporate.edit";

    /**
     * MANAGE_EXPRESS_EDIT ends in "edit" and this one in "update" under the same "corporate."
     * group, so they are two separate identifiers.
     */
    public static final String MANAGE_EXPRESS_COMPANY_UPDATE = "appMarket.appMarket.corporate.update";

    //绑定VIP
    public static final String BIND_VIP = "appMarket.appMarket.agentUser.bindAccount";
    /**
     * Shares "agentUser." with BIND_VIP ("bindAccount"); the check adds the "check" prefix to the
     * method segment.
     */
    public static final String CHECK_BIND_VIP = "appMarket.appMarket.agentUser.checkBindAccount";
    //公司管理删除
    public static final String MANAGE_EXPRESS_COMPANY_DEL = "appMarket.appMarket.corporate.del";
    public static final String PAY_SHOP_ORDER = "shopMarket.shopMarket.buy.paymentOrder";
    /**
     * Holds the same string as SEARCH_DOT_BY_BRANCH; SEARCH_BRANCH_BY_BRANCH ends in "queryAssign"
     * and is different.
     */
    public static final String QUERY_BRANCH_ASSIGN = "appMarket.appMarket.agentInfo.queryBranchAssign";
    /**
     * The "inventory.selfNumber." group also holds ADD_SHELF_NUMBER ("add300") and
     * DELETE_SHELF_NUMBER; only this one and delete lack digits.
     */
    public static final String UPDATE_SHELF_NUMBER = "appMarket.appMarket.inventory.selfNumber.update";
    //通讯录接口
    public static final String ADDRESS_BOOK_ADD = "aapp.agentAppServer.customAddressAdd";
    /**
     * The four address book methods in the "aapp.agentAppServer" family share the "customAddress"
     * stem and differ in its ending.
     */
    public static final String ADDRESS_BOOK_QUERY = "aapp.agentAppServer.customAddressQuery";
    public static final String ADDRESS_BOOK_DELETE = "aapp.agentAppServer.customAddressDel";
    public static final String ADDRESS_BOOK_UPDATE = "aapp.agentAppServer.customAddressModify";
    /**
     * Any code outside this class that refers to SCAN_SIGN draws a deprecation warning from javac,
     * but the value still compiles and is still inlined.
     */
    @Deprecated
    public static final String SCAN_SIGN = "pictureMarket/photo/signShipPhotoDownN";
    /**
     * Shelf-number add carries the "300" suffix in its string, unlike update and delete in the
     * same group.
     */
    public static final String ADD_SHELF_NUMBER = "appMarket.appMarket.inventory.selfNumber.add300";
    /**
     * Equal to QUERY_NOTICE_CONTENT, so both names yield the same identifier.
     */
    public static final String QUERY_CONTENT_INFO = "appMarket.appMarket.sms.queryContentInfo300";

    /**
     * Not related in value to GET_VERIFY_CODE or GET_VERIFY_CODE_2; this is under "agentUser.".
     */
    public static final String GET_VERIFY_CODE2 = "appMarket.appMarket.agentUser.registerCode";

    public static final String QUERY_WILL_PANKU_SHELF_LIST = "appMarket.appMarket.inventory.groupByShelf";
    /**
     * Same string as QUERY_BRANCH_ASSIGN; callers using either name end up sending identical
     * values.
     */
    public static final String SEARCH_DOT_BY_BRANCH = "appMarket.appMarket.agentInfo.queryBranchAssign";
    //点位设置查询
    public static final String QUERY_AGENT_SELF_SET = "appMarket.appMarket.inventory.queryAgentSelfSet";
    /**
     * The "197" is part of the string, so it cannot be shortened to "getReciverInfo"; the spelling
     * must also stay as written.
     */
    public static final String GET_PHONE_NAME_BY_SHIPID = "appMarket.appMarket.ship.getReciverInfo197";//通过运单号获取收件人信息
    public static final String DELETE_SHELF_NUMBER = "appMarket.appMarket.inventory.selfNumber.delete";
    public static final String ADD_TEMPLATE = "appMarket.appMarket.smsTemplate.addTemplate206";
    public static final String DELETE_TEMPLATE = "appMarket.appMarket.smsTemplate.deleteTemplate206";
    public static final String SEARCH_PERSON_BY_BRANCH_ID = "appMarket.appMarket.distribute.ywy.scan";
    /**
     * DELIVERY_LIST ("queryShipList") and QUERY_SHIP_LIST ("listShipByState280") are both under
     * "ship." but are different strings.
     */
    public static final String DELIVERY_LIST = "appMarket.appMarket.ship.queryShipList";
    public static final String SMS_SUCCESS_COUNT = "appMarket.appMarket.sms.successCount";
    /**
     * Identical to QUERY_PHONE; editing only one of the two would make them diverge.
     */
    public static final String STOCK_GET_PHONE = "appMarket.appMarket.unencryptedPhone.query";
    /**
     * Voice templates live under "voice.template." with the add, update, enable and delete
     * entries.
     */
    public static final String GET_VOICE_TEMPLATE_LIST = "appMarket.appMarket.voice.template.queryNew";
    public static final String QUERY_COUNT_BY_SHELF = "appMarket.appMarket.inventory.countByShelf";
    public static final String SELECT_SHIPBAD_LIST_BYES = "appMarket.appMarket.problemShip.selectShipBadListByES";
    public static final String QUERY_USER_DETAIL = "appMarket.appMarket.upDoorUser.queryDetail360";
    /**
     * SMS_OPTION is under "settlement.", while VOICE_OPTION uses "agentVoiceTrade.", even though
     * the names look parallel.
     */
    public static final String SMS_OPTION = "appMarket.appMarket.settlement.showSetMealNew";
    public static final String SMS_SEND_VOID_SMS = "appMarket.appMarket.sms.urgingOneKeyByAgent";
    /**
     * Not the same as UPDATE_RECEIVE_ORDER_INFO: this one is under "print.", that one under
     * "newMail.order.".
     */
    public static final String UPDATE_RECEIVE_ORDER_ADDRESS = "mailingMarket.mailingMarket.print.updateAddress";
    public static final String GET_PLAY_BACK_BY_TIME = "apiEndPoint.apiEndPoint.icc.getPlaybackByTime";
    public static final String VOICE_RESEND = "appMarket.appMarket.voice.list.resend";
    /**
     * Relative slash path under "pictureMarket/photo/", with no trailing slash, ready to be
     * appended to one of the base URLs ending in "/".
     */
    public static final String UPLOAD_PHOTO = "pictureMarket/photo/signShipPhotoN";
    /**
     * Its prefix "pictureMarket/shuffling/" differs from PICTURE_CIRCLE's "lookMarket/view/".
     */
    public static final String QUERY_ROTATION_PIC = "pictureMarket/shuffling/queryRotationPic";
    public static final String DELETE_VOICE_TEMPLATE = "appMarket.appMarket.voice.template.delete";
    public static final String SHOW_COMPLAINT_INCREASE = "appMarket.appMarket.complainApp.listCount";
    public static final String ADD_CALL_PHONE_RECORD = "appMarket.appMarket.record.callAdd";
    public static final String WHETHER_UPLOAD_LOGISTICS = "aapp.agentAppServer.arriveShipToLogisticsRecord";
    public static final String ORDER_LOGISTIC_INFO = "mailingMarket.mailingMarket.logistic.pcappLogisticInfo";
    public static final String GET_PROBLEM_DETAIL = "appMarket.appMarket.problemShip.backShip.detail";
    /**
     * RE_UPLOAD and WHETHER_UPLOAD_LOGISTICS both belong to the "aapp.agentAppServer" family.
     */
    public static final String RE_UPLOAD = "aapp.agentAppServer.repeatArriveShipBatch";
    public static final String GET_SMS_STATUS = "appMarket.appMarket.sms.querySmsSendStatus";
    /**
     * The batch variant below inserts "batch" into the method segment, and both keep the "142"
     * suffix.
     */
    public static final String RESOLVE_ADDRESS = "mailingMarket.mailingMarket.mail142.address.resolveAddress142";
    public static final String RESOLVE_ADDRESS_MULTI = "mailingMarket.mailingMarket.mail142.address.batchResolveAddress142";

    /**
     * SIGNLISTADDPHONE uses the same "updateRecePhone" stem with "280" instead of "320", so the
     * two are distinct strings.
     */
    public static final String MODIFY_SHIP_NAME_PHONE = "appMarket.appMarket.ship.updateRecePhone320";
    public static final String INTERCEPT_DELETE_ORDER = "appMarket.appMarket.interception.del";
    /**
     * This value ("appMarket.appMarket.interception") is a prefix of INTERCEPT_DELETE_ORDER and
     * INTERCEPT_LIST, so only whole-string equality tells them apart; a startsWith test would
     * match all three.
     */
    public static final String INTERCEPT_ADD_NEW_ORDER = "appMarket.appMarket.interception";

    // 网点信息查询
    public static final String SEARCH_BRANCH_BY_BRANCH = "appMarket.appMarket.agentInfo.queryAssign";
    /**
     * SMS_NOTIFY_RESEND is under "sms.", while SMS_SING_RESEND_NEW is under "ship.".
     */
    public static final String SMS_NOTIFY_RESEND = "appMarket.appMarket.sms.smsListSmsResend";
    // 取消订单
    public static final String SEND_CANCEL_ORDER = "mailingMarket.mailingMarket.newMail.order.cancelOrder";
    /**
     * Its suffix "135" differs from the "134" on GET_TAKE_EXPRESS_LIST, so these are separate
     * identifiers.
     */
    public static final String SEND_LIST_ACTION = "mailingMarket.mailingMarket.mailOrder.queryCollectPcList135";
    public static final String SEND_CHECK_PRINT_BRANCH = "mailingMarket.mailingMarket.newPrint.print.checkPrintBranch";
    // 保价费查询
    public static final String SEND_INSURANCE_PRICE = "mailingMarket.mailingMarket.newMail.order.getInsurancePrice";
    // 实名认证
    public static final String SEND_REAL_NAME = "mailingMarket.mailingMarket.realName.RealNameAuth";
    // 补打订单
    public static final String TAKE_EXPRESS_PRINT_AGAIN = "mailingMarket.mailingMarket.print.replenishOrders135";
    /**
     * The refuse entry further down adds "Refuse" to the same "payment.refund" stem.
     */
    public static final String SEND_REFUND = "mailingMarket.mailingMarket.payment.refund";
    // 修改地址
    public static final String CHANGE_ORDER_ADDRESS = "shopMarket.shopMarket.addressController.updateUserAddress";
    public static final String SEND_REFUND_REFUSE = "mailingMarket.mailingMarket.payment.refundRefuse";
    /**
     * Unlike SUB_USER_SAVE and STUFF_REMOVE, this one does delete and add in a single string,
     * under "subUser.".
     */
    public static final String DELETE_AND_ADD_SUB_USER = "appMarket.appMarket.subUser.deleteAndAddSubUser";
    /**
     * The "mail139." group also holds QUERY_ADDRESS, SAVE_ADDRESS and UPDATE_ADDRESS; save and
     * update add "139" to the method segment as well.
     */
    public static final String DELETE_ADDRESS = "mailingMarket.mailingMarket.mail139.deleteAddress";
    public static final String BILL_LIST = "appMarket.appMarket.settlement.billDetailList";
    /**
     * Same "mailOrder." group and "134" suffix as GET_TAKE_EXPRESS_LIST.
     */
    public static final String GET_TAKE_EXPRESS_LIST_BY_DAY = "mailingMarket.mailingMarket.mailOrder.queryCollectListByDay134";

    /**
     * 导入通讯录
     */
    public static final String IMPORT_ADDRESS_BOOK = "appMarket.appMarket.upDoorUser.importAddressBook270";
    /**
     * The "upDoorUser." group uses "270" suffixes on most entries, but FIRST_TO_VISIT and
     * QUERY_USER_DETAIL ("360") do not follow that one pattern.
     */
    public static final String LIST_CUSTOMER_BY_PHONE = "appMarket.appMarket.upDoorUser.listCustomerByPhone270";
    public static final String FIRST_TO_VISIT = "appMarket.appMarket.upDoorUser.updateFirstToUpDoorUser";

    /**
     * 查询滚动广告
     */
    public static final String AD_INFO = "appMarket.appMarket.loadPicture";

    /**
     * Five segments ("upDoorUser.userState."), like EDIT_USER_INFO's "upDoorUser.userInfo.".
     */
    public static final String UPDATE_VISITUSER_STATE = "appMarket.appMarket.upDoorUser.userState.update270";
    public static final String SAVE_REAL_NAME_BY_PHONE = "mailingMarket.mailingMarket.realName.saveRealNameByPhone";
    public static final String EDIT_USER_INFO = "appMarket.appMarket.upDoorUser.userInfo.update270";
    /**
     * Both voice trade entries use "agentVoiceTrade."; only the option lookup carries "270".
     */
    public static final String VOICE_OPTION = "appMarket.appMarket.agentVoiceTrade.queryVoiceSetMeal270";
    public static final String VOICE_BALANCE = "appMarket.appMarket.agentVoiceTrade.voiceCountUsable";
    /**
     * APP_UPDATE_NEW_GREP on the next line has the same final segment, "updateInfo", under
     * "appstore.defined.", so the two are different strings.
     */
    public static final String APP_UPDATE_NEW = "weex.wt.deviceinfo.updateInfo";
    public static final String APP_UPDATE_NEW_GREP = "appstore.defined.updateInfo";
    /**
     * Ends in "/", like the other photo base URLs, so relative paths from this class can be
     * appended directly.
     */
    public static final String PHOTO_URL_PRO = "http://pic.example:11114/";
    public static final String PHOTO_URL_UAT = "http://10.172.49.185:8087/";
    /**
     * A complete endpoint URL with a path, not a base, so nothing from this class should be
     * appended to it; it pairs with PUSH_URL_PRO.
     */
    public static final String PUSH_URL_UAT = "http://10.19.160.111:8772/push/bindDevice";
    /**
     * Its path repeats the three segments of PUSH_SERVICE_BIND joined by slashes instead of dots.
     */
    public static final String PUSH_URL_PRO = "http://callback.example:11106/gateway/ydmessage/push/bindDevice";
    public static final String AGENT_MERCH_ADD_RECEIVER = "mailingMarket.mailingMarket.newAgentMerch.addReceiver";
    /**
     * Unlike RECHARGE_SMS_ORDER2_UAT, this value differs from its non-_UAT counterpart
     * RECHARGE_VOICE_ORDER2.
     */
    public static final String RECHARGE_VOICE_ORDER2_UAT = "appMarket.appMarket.agentVoiceTrade.uat.voicePayCreateOrder";
    /**
     * A base URL ending in "/", distinct from APP_UPDATE, which is a dotted method name.
     */
    public static final String UPDATE_URL = "https://appstore.example/appstore/upload/";//新的Apk版本检查更新url
    /**
     * Three segments whose first two differ ("appMarket.appstore"), unlike the doubled
     * "appMarket.appMarket" prefix used elsewhere.
     */
    public static final String APP_UPDATE = "appMarket.appstore.info";//老的Apk版本检查更新url
    public static final String PICTURE = "appMarket.appMarket.editHeadIcon";//头像serviceMethod

    // 账户对账
    public static final String ACCOUNT_BATCH_WITHHOLD = "mailingMarket.mailingMarket.detail.manualDebit";
    /**
     * The daily account list and total both sit under "dayFee."; the withhold list and total sit
     * under "detail.", next to ACCOUNT_BATCH_WITHHOLD.
     */
    public static final String ACCOUNT_DAILY_ACCOUNT_LIST = "mailingMarket.mailingMarket.dayFee.queryDayFee";
    public static final String ACCOUNT_DAILY_ACCOUNT_TOTAL = "mailingMarket.mailingMarket.dayFee.getherDay";
    public static final String ACCOUNT_FILTER_COURIER_LIST = "mailingMarket.mailingMarket.agentMerch.queryBindCourier";
    public static final String ACCOUNT_WITHHOLD_ACCOUNT_LIST = "mailingMarket.mailingMarket.detail.listShipByTime";
    public static final String ACCOUNT_WITHHOLD_ACCOUNT_TOTAL = "mailingMarket.mailingMarket.detail.countShipByTime";

    public static final String ACTION_CALL_PHONE = "aapp.agentAppServer.yunhuVoiceCall";
    /**
     * Same string as QUERY_SHIP_INFO; QUERY_SHIP_INFO2 ends in "280" instead of "130" and is
     * different.
     */
    public static final String ACTION_QUERY_BY_PHONE_OR_SHIPID = "appMarket.appMarket.ship.queryShipByPhone130";
    public static final String ADD_EPIDEMIC = "appMarket.appMarket.home.addEpidemic";
    /**
     * Add and delete for visit users both carry the "270" suffix under "upDoorUser.user.".
     */
    public static final String ADD_VISIT_USER = "appMarket.appMarket.upDoorUser.user.add270";
    public static final String DELETE_VISITUSER = "appMarket.appMarket.upDoorUser.user.delete270";

    // 语音模板
    public static final String ADD_VOICE_TEMPLATE = "appMarket.appMarket.voice.template.add";
    public static final String UPDATE_VOICE_TEMPLATE = "appMarket.appMarket.voice.template.update";
    public static final String SET_CURRENT_VOICE_TEMPLATE = "appMarket.appMarket.voice.template.enable";

    // 代理点设置与开关
    public static final String AGENTUSER_QUERY_SWITCH = "appMarket.appMarket.agentUser.querySwitch";
    /**
     * AGENTUSER_QUERY_SWITCH, AGENT_USER_QUERY_SWITCH and QUERY_SWITCH all hold this one string;
     * any of them yields the same identifier, and each must be edited on its own.
     */
    public static final String AGENT_USER_QUERY_SWITCH = "appMarket.appMarket.agentUser.querySwitch";
    public static final String QUERY_SWITCH = "appMarket.appMarket.agentUser.querySwitch";
    public static final String AGENT_USER_MODIFY_SETTING = "appMarket.appMarket.agentUser.modifySetting";
    /**
     * Equal to AGENT_USER_MODIFY_SETTING above.
     */
    public static final String MODIFY_SETTING = "appMarket.appMarket.agentUser.modifySetting";
    /**
     * Differs from the switch query only by "Batch" inside the method segment.
     */
    public static final String QUERY_BATCH_SWITCH = "appMarket.appMarket.agentUser.queryBatchSwitch";
    public static final String SELECT_INDEX_MENUS = "appMarket.appMarket.agentUser.selectIndexMenus";
    public static final String CHECK_PASSWORD = "appMarket.appMarket.agentUser.checkPassword";
    public static final String MODIFYPWD = "appMarket.appMarket.agentUser.modifyPasswordNew";
    public static final String FEEDBACK = "appMarket.appMarket.agentUser.feedback";
    public static final String GET_SHOP_INFO = "appMarket.appMarket.agentUser.queryShopInfo";

    // 代理点信息
    public static final String AGENT_APPLY = "appMarket.appMarket.standard.agentApplyNew";
    /**
     * The "agentInfo." group here sits next to the "standard." identity entries below, which use a
     * different group.
     */
    public static final String AGENT_EDIT_ADDRESS_INFO = "appMarket.appMarket.agentInfo.addrEditDetail";
    public static final String CHECK_IS_SHIMING_RENZHENG = "appMarket.appMarket.agentInfo.isRealName";
    public static final String EDIT_BRANCH = "appMarket.appMarket.agentInfo.editBranch";
    public static final String GET_DOT_INFO = "appMarket.appMarket.agentInfo.queryBranchInfo";
    /**
     * The get and set pair differ only in the verb of the method segment.
     */
    public static final String GET_CAINIAO_PASS = "appMarket.appMarket.agentInfo.getCnPass";
    public static final String SET_CAINIAO_PASS = "appMarket.appMarket.agentInfo.setCnPass";
    public static final String STORE_STANDARD_QUERYIDENTITY_INFO = "appMarket.appMarket.standard.queryIdentityInfo";
    public static final String STORE_STANDARD_SUBMIT_IDENTITY_PROVE = "appMarket.appMarket.standard.submitIdentityProve";

    // 业务员与商户绑定
    public static final String AGENT_BIND_COURIER = "mailingMarket.mailingMarket.mailSet.agentBindCourier";
    /**
     * Identical to TRANSFER_UNBIND_MERCHANT, so both constants produce the same identifier.
     */
    public static final String AGENT_MERCH_UNBIND = "mailingMarket.mailingMarket.agentMerch.unbind";
    public static final String CHECK_BINDING_CODE = "mailingMarket.mailingMarket.mailSet.CheckYdCompany";
    public static final String CHECK_BIND_BUSINESS = "mailingMarket.mailingMarket.courier.checkAgentBindCourier";
    /**
     * CHECK_BIND_SALESMAN ("mailSet.CheckBindCourier") and CHECK_BIND_BUSINESS
     * ("courier.checkAgentBindCourier") are different groups with differently cased method names.
     */
    public static final String CHECK_BIND_SALESMAN = "mailingMarket.mailingMarket.mailSet.CheckBindCourier";
    public static final String CHECK_BRANCH_AND_ASSIGN = "mailingMarket.mailingMarket.mailSet.CheckBranchAndAssign";
    public static final String GET_ALIPAY_QRCODE = "mailingMarket.mailingMarket.agentSalesman.getAlipayQrCode";
    public static final String OPRATION_SALES_MAN = "mailingMarket.mailingMarket.agentSalesman.operationSalesman";
    public static final String QUERY_MERCH_LIST = "mailingMarket.mailingMarket.agentSalesman.queryMerchList";
    /**
     * The "WithTotal" ending separates it from QUERY_MERCH_LIST on the line above.
     */
    public static final String QUERY_MERCH_LIST2 = "mailingMarket.mailingMarket.agentSalesman.queryMerchListWithTotal";
    public static final String REFRESH_STATUS = "mailingMarket.mailingMarket.agentMerch.refreshStatus";

    // 快递员缴费
    public static final String BILL_SELECT_KDY_BY_AGENT = "appMarket.appMarket.payfee.selectKdyByAgent";
    public static final String CREATE_AGENT_ACCOUNT = "appMarket.appMarket.payfee.createAgentAccount";
    public static final String QUERY_KDY_DETAIL = "appMarket.appMarket.payfee.queryKdyDetail";
    public static final String QUERY_KDY_LIST = "appMarket.appMarket.payfee.queryKdyList";
    /**
     * The name says "KEY", but the string says "queryKdyHistory", like the other "payfee." Kdy
     * entries; use the string as written.
     */
    public static final String QUERY_KEY_HISTORY = "appMarket.appMarket.payfee.queryKdyHistory";
    public static final String QUERY_MERCHANT_CHECK = "appMarket.appMarket.payfee.queryMerchantCheck";
    public static final String UPDATE_KDY_STATUS = "appMarket.appMarket.payfee.updateKdyStatus";
    public static final String UPDATE_USER_TYPE = "appMarket.appMarket.payfee.updateUserType";

    /**
     * CAROUSEL, PICTURE_CIRCLE and AD_INFO are three different strings: one dotted under
     * "picture.", one a slash path and one a three-segment name.
     */
    public static final String CAROUSEL = "appMarket.appMarket.picture.circle";

    // 派件、签收与库存
    public static final String CHECK_ONE_SHIPS_NEW = "appMarket.appMarket.ship.onePersonShipListNew";
    /**
     * Shares the "340" suffix with ARRIVE_SHIP, SIGN_SHIP and SIGN_SHIP_CHECK, but sits under
     * "problemShip." rather than "ship.".
     */
    public static final String CHECK_PROBLEM_ITEM_STATE = "appMarket.appMarket.problemShip.badShipCheck340";
    public static final String CONFIRM_WILL_PANKU_SHELF = "appMarket.appMarket.inventory.confirmSelfNumber310";
    public static final String GET_ARRIVE_PHONE_OCR = "appMarket.appMarket.ship.getArrivePhoneOcr360";
    /**
     * The OCR2 value drops "Ocr" from the method segment; it is not the first value with a "2"
     * appended.
     */
    public static final String GET_ARRIVE_PHONE_OCR2 = "appMarket.appMarket.ship.getArrivePhone360";
    public static final String GET_SHIP_INFO_BY_SHIP_ID = "appMarket.appMarket.ship.moveShipCheck340";
    public static final String MONTH_STATISTICS = "appMarket.appMarket.agentShipMonth.monthQuery";
    public static final String QUERY_CAN_OUT_SHIP_LIST = "appMarket.appMarket.ship.listUntreatedShip";
    /**
     * QUERY_YUNDAN_LIST_BY_SHELF_NO uses the same "listByShelf" stem with "310", so the two are
     * distinct.
     */
    public static final String QUERY_CHECK_STOCK_LIST_BY_SHELF = "appMarket.appMarket.inventory.listByShelf";
    public static final String QUERY_SHIP_INFO = "appMarket.appMarket.ship.queryShipByPhone130";
    /**
     * Unrelated to QUERY_SHIP_INFO despite the similar name; this one ends in
     * "listShipByState280".
     */
    public static final String QUERY_SHIP_LIST = "appMarket.appMarket.ship.listShipByState280";
    public static final String QUERY_STOCK_STATE_BY_SHIPID_AND_SHELF = "appMarket.appMarket.inventory.getShipByShelfId";
    public static final String QUERY_WULIU_GUIGI_BY_SHIP_NO = "appMarket.appMarket.logistic.queryExpressTrack";
    public static final String QUERY_YUNDAN_LIST_BY_SHELF_NO = "appMarket.appMarket.inventory.listByShelf310";
    public static final String QUERY_LOGISTICS_DETAIL = "aapp.agentAppServer.ExpressQueryDetail";
    public static final String SET_YUNDAN_TO_YIPANDIAN = "appMarket.appMarket.inventory.scanShipByShipId";
    public static final String SIGNLISTADDPHONE = "appMarket.appMarket.ship.updateRecePhone280";
    /**
     * SIGN_SHIP ("outShip340") and SIGN_SHIP_CHECK ("signShipCheck340") share the group and suffix
     * but not the stem.
     */
    public static final String SIGN_SHIP = "appMarket.appMarket.ship.outShip340";
    public static final String SIGN_SHIP_CHECK = "appMarket.appMarket.ship.signShipCheck340";
    public static final String TIME_OUT = "appMarket.appMarket.ship.timeOutShip280";

    // 短信记录与消息
    public static final String INFORMATION_RECORD_DEL = "appMarket.appMarket.sms.messageDel";
    /**
     * The query-by-phone entry on the next line is also under "sms.", next to the delete and query
     * entries.
     */
    public static final String INFORMATION_RECORD_QUERY = "appMarket.appMarket.sms.agentSmsQuery";
    public static final String INFORMATION_RECORD_QUERY_BY_PHONE = "appMarket.appMarket.sms.smsQueryByPhoneOrShipId";
    /**
     * MESSAGE_REORDS_LIST and _NEW use "home." too, but with different final segments.
     */
    public static final String MESSAGE_REORDS_ONE = "appMarket.appMarket.home.appMessageById";
    public static final String QUERY_NOTICE_DETAIL = "appMarket.appMarket.sms.queryNoticeDetail";

    // 充值
    public static final String QUERY_RECHARGE_RECORD_LIST = "appMarket.appMarket.settlement.overview.list";
    /**
     * These settlement entries and the voice trade entries below are the ones used for recharge,
     * in two groups.
     */
    public static final String QUERY_RECHARGE_REFRESH_STATUS = "appMarket.appMarket.settlement.refreshPayStatus";
    public static final String RECHARGE_SMS_ORDER = "appMarket.appMarket.settlement.createSmsPayOrder";
    public static final String RECHARGE_SMS_ORDER2 = "appMarket.appMarket.settlement.createNewSmsPayOrder";
    /**
     * The same string as RECHARGE_SMS_ORDER2, so the _UAT name selects nothing different.
     */
    public static final String RECHARGE_SMS_ORDER2_UAT = "appMarket.appMarket.settlement.createNewSmsPayOrder";
    public static final String RECHARGE_VOICE_ORDER = "appMarket.appMarket.agentVoiceTrade.prisalinPayCreateOrder";
    public static final String RECHARGE_VOICE_ORDER2 = "appMarket.appMarket.agentVoiceTrade.voicePayCreateOrder270";
    /**
     * Lower camel case in the name, but still a public static final compile-time constant like the
     * others.
     */
    public static final String payCallBack = "appMarket.appMarket.settlement.payCallBack";

    // 寄件订单与地址
    public static final String GET_CONTRABAND_BY_KEY = "mailingMarket.mailingMarket.dictionary.getContrabandByKey";
    /**
     * ORDER_DECODE_BATCH ends in "decodeBatch" under the same "newMail.order." group.
     */
    public static final String ORDER_DECODE = "mailingMarket.mailingMarket.newMail.order.decode";
    /**
     * Batch ordering adds the "batch" prefix to the same "mailOrder" stem as PLACE_ORDER_PC.
     */
    public static final String PLACE_ORDER_PC_MULTI = "mailingMarket.mailingMarket.newMail.order.batchMailOrder";
    public static final String QUERY_ADDRESS = "mailingMarket.mailingMarket.mail139.queryAddress";
    /**
     * "newCustomer." is a group used by no other constant here.
     */
    public static final String QUERY_ADDRESS_BY_CUSTOMER = "mailingMarket.mailingMarket.newCustomer.queryAddressByCustomerPc";
    public static final String SAVE_ADDRESS = "mailingMarket.mailingMarket.mail139.saveAddress139";
    public static final String UPDATE_ADDRESS = "mailingMarket.mailingMarket.mail139.updateAddress139";
    /**
     * TAKE_EXPRESS_CHECK_ID ("saveRealNameAp") and SAVE_REAL_NAME_BY_PHONE share "realName." with
     * SEND_REAL_NAME.
     */
    public static final String TAKE_EXPRESS_CHECK_ID = "mailingMarket.mailingMarket.realName.saveRealNameAp";
    public static final String TAKE_EXPRESS_PRINT_ORDER = "mailingMarket.mailingMarket.newPrint.print.printOrderList";
    public static final String TAKE_EXPRESS_PRINT_ORDER138 = "mailingMarket.mailingMarket.newPrint.print.getShipId";
    /**
     * The check and update pair differ only by "Check" at the end of the method segment.
     */
    public static final String UPDATE_ORDER_INFO_CHECK = "mailingMarket.mailingMarket.newMail.order.updateOrderInfoCheck";
    public static final String UPDATE_TAKE_EXPRESS_ORDER_INFO = "mailingMarket.mailingMarket.newMail.order.updateOrderInfo";

    // 商城
    public static final String GET_ORDER_ADDRESS = "shopMarket.shopMarket.addressController.getUserAddress";
    public static final String GET_SHOP_ORDER_LIST = "shopMarket.shopMarket.order.queryAllAppOrder";
    public static final String LIST_QUALITY_GOODS = "shopMarket.shopMarket.home.listQualityGoods";
    public static final String QUERY_APP_GOODS_LIST = "shopMarket.shopMarket.commodities.QueryAppGoodsList";
    public static final String QUERY_GOODS_INFO = "shopMarket.shopMarket.goods.queryGoodsInfo";
    /**
     * The cart group uses mixed case ("ShopCart.", "AddShopCart", "CheckShopCart"), which must be
     * kept exactly because comparison is case-sensitive.
     */
    public static final String REMOVE_CART = "shopMarket.shopMarket.ShopCart.removeCart";
    public static final String SHOP_APPLY_ORDER = "shopMarket.shopMarket.order.placeOrder";
    public static final String SHOP_APPLY_REFUND = "";
    public static final String SHOP_CANCEL_ORDER = "shopMarket.shopMarket.order.cancelOrder";
    public static final String SHOP_CAR_LIST = "shopMarket.shopMarket.ShopCart.CheckShopCart";
    /**
     * Placed under "sku." rather than "order.", despite the order-themed name.
     */
    public static final String SHOP_CHECK_ORDER = "shopMarket.shopMarket.sku.checkSkuAmount";
    public static final String SHOP_SURE_COLLECT = "shopMarket.shopMarket.order.confirmReceipt";

    // 员工账号
    public static final String STUFF_GET_SECURE = "appMarket.appMarket.subUser.getSecure";
    public static final String STUFF_REMOVE = "appMarket.appMarket.subUser.remove";
    public static final String SUB_USER_SAVE = "appMarket.appMarket.subUser.save";

    // 账号转让
    public static final String TRANSFER_APPLY = "appMarket.appMarket.transferUser.apply";
    public static final String TRANSFER_CHECK_IDENTIFY_CODE = "appMarket.appMarket.transferUser.checkCaptcha";
    /**
     * Under "agentUser." rather than "transferUser.", unlike most entries in this group.
     */
    public static final String TRANSFER_CHECK_OLD_PASSWORD = "appMarket.appMarket.agentUser.isPassWordExist";
    public static final String TRANSFER_CHECK_PHONE_IS_EXIST = "appMarket.appMarket.transferUser.isExistUser";
    public static final String TRANSFER_GET_IDENTIFY_CODE = "appMarket.appMarket.transferUser.sendCaptcha";
    /**
     * This and TRANSFER_UNBIND_MERCHANT fall in the mailingMarket "agentMerch." group, while the
     * other transfer entries use appMarket.
     */
    public static final String TRANSFER_IS_HAVING_MERCHANT = "mailingMarket.mailingMarket.agentMerch.isHavingMerchant";
    public static final String TRANSFER_IS_IN_REVIEW = "appMarket.appMarket.transferUser.isInReview";
    /**
     * Same string as AGENT_MERCH_UNBIND.
     */
    public static final String TRANSFER_UNBIND_MERCHANT = "mailingMarket.mailingMarket.agentMerch.unbind";

}
