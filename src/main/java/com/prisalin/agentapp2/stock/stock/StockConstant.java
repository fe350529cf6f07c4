/*
 * Holds the shared string keys and integer codes for the stock screens: delivery states,
 * preference keys, event names, bundle keys and order types. Every interface field is implicitly
 * public, static and final, so each value is a compile-time constant that is copied into the
 * classes reading it. Some names share one value, and code that compares values cannot tell those
 * names apart.
 */
package com.prisalin.agentapp2.stock.stock;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StockConstant {
    String SAVE_PROBLEM_EXPRESS = "save_problem_express";
    String DELIVERY_STATE_QUERY = "query";
    String DELIVERY_STATE_SHIPMENT_UNNOTICE = "shipment_unnotice";//未通知的
    String DELIVERY_STATE_SHIPMENT_JUST_SIGN = "shipment_notout";//刚揽件的
    String DELIVERY_STATE_SHIPMENT_SENDING = "shipment_sending";//派送中的
    String DELIVERY_STATE_SHIPMENT_SIGNED = "shipment_signed";//已签收的
    String DELIVERY_STATE_SHIPMENT_BACK = "shipment_back";//待归还的
    String DELIVERY_STATE_SHIPMENT_BADSHIP = "shipment_bad";//有问题件
    String DELIVERY_STATE_SHIPMENT_SENDSELF = "shipment_sendself";//待自提
    /**
     * Same string as DELIVERY_STATE_SHIPMENT_SENDING, so an equals check treats the two names as
     * one state.
     */
    String SHIPMENT_STATE_SENDING = "shipment_sending";//待送
    /**
     * Same string as DELIVERY_STATE_SHIPMENT_SENDSELF, so the two names cannot be told apart by
     * value.
     */
    String SHIPMENT_STATE_SENDSELF = "shipment_sendself";//待自提

    //加锁的类型
    String SP_KEY_LOCK_TYPE = "SP_KEY_LOCK_TYPE";
    //加锁的状态
    String SP_KEY_MORE_PIECE_STATUS = "SP_KEY_MORE_PIECE_STATUS";
    String SP_KEY_MORE_PIECE_YISHI_STATUS = "SP_KEY_MORE_PIECE_YISHI_STATUS";


    /**
     * Event names are these string values, not the field names; this one and EVENT_STOCK_IN_WARE
     * use short lowercase values.
     */
    String EVENT_STOCK_TAB = "stockTab";
    String EVENT_STOCK_WAIT_BACK = "EVENT_STOCK_WAIT_BACK";
    String EVENT_STOCK_JUST_SIGN = "EVENT_STOCK_JUST_SIGN";
    String EVENT_SCAN_COUNT_SIGN = "EVENT_SCAN_COUNT_SIGN";
    String EVENT_SCAN_COUNT_DISTRIBUTE = "EVENT_SCAN_COUNT_DISTRIBUTE";
    String EVENT_STOCK_NEED_REFRESH = "EVENT_STOCK_NEED_REFRESH";
    String EVENT_STOCK_IN_WARE = "inWare";

    String EVENT_STOCK_COUNT_SELF_MENTION = "EVENT_STOCK_COUNT_SELF_MENTION";
    String EVENT_STOCK_COUNT_NEED_SEND = "EVENT_STOCK_COUNT_NEED_SEND";
    String EVENT_STOCK_COUNT_NOT_INFORM = "EVENT_STOCK_COUNT_NOT_INFORM";//未通知
    String EVENT_STOCK_COUNT_JUST_SIGN = "EVENT_STOCK_COUNT_JUST_SIGN";
    String EVENT_STOCK_COUNT_DELIVERED = "EVENT_STOCK_COUNT_DELIVERED";
    String EVENT_STOCK_COUNT_PROBLEM_RETURNED = "EVENT_STOCK_COUNT_PROBLEM_RETURNED";
    String EVENT_STOCK_COUNT_PROBLEM_TO_RETURN = "EVENT_STOCK_COUNT_PROBLEM_TO_RETURN";
    String EVENT_STOCK_COUNT_BACK = "EVENT_STOCK_COUNT_BACK";
    String EVENT_STOCK_SELF_TO_SEND = "EVENT_STOCK_SELF_TO_SEND";


    int SMS_MAX = 1500;
    String EVENT_STOCK_SEND_MESSAGE = "EVENT_STOCK_SEND_MESSAGE";//单个短信
    String EVENT_STOCK_SEND_MESSAGE_BATCH = "EVENT_STOCK_SEND_MESSAGE_BATCH";//批量短信
    int EVENT_SEND_MESSAGE = 11106;//单个批量短信

    String EVENT_STOCK_SEND_TO_SELF = "EVENT_STOCK_SEND_TO_SELF";//转为自提

    /**
     * The value drops the STOCK word from the field name, as do the batch and phone out-warehouse
     * values.
     */
    String EVENT_STOCK_OUT_WAREHOUSE = "EVENT_OUT_WAREHOUSE";
    String EVENT_STOCK_OUT_WAREHOUSE_BATCH = "EVENT_OUT_WAREHOUSE_BATCH";//批量出库
    String EVENT_STOCK_SIGN_REMARK_UPDATE = "EVENT_STOCK_SIGN_REMARK_UPDATE";
    String EVENT_STOCK_PROBLEM_UPLOAD = "EVENT_STOCK_PROBLEM_UPLOAD";
    String EVENT_STOCK_PROBLEM_RETURNED = "EVENT_STOCK_PROBLEM_RETURNED";
    String EVENT_STOCK_PROBLEM_RETURNED_BATCH = "EVENT_STOCK_PROBLEM_RETURNED_BATCH";

    /**
     * Integer event codes stay in the 11000 to 11106 range, apart from the 10001 to 10004 order
     * types, so the two sets never share a number.
     */
    int EVENT_OUT_WAREHOUSE = 11104;
    int EVENT_TOTAL_COUNT = 11000;
    int EVENT_STOCK_DELIVERED_EVENT = 11100;//扫描出库事件
    String EVENT_STOCK_PHONE_OUT_WAREHOUSE = "EVENT_PHONE_OUT_WAREHOUSE";//编辑电话出库

    String BUNDLE_KEY_SHIP_ID = "bundle_key_ship_id";
    String BUNDLE_KEY_CAN_REPORT = "bundle_key_can_report";
    String BUNDLE_KEY_COMPANY = "bundle_key_company";
    String BUNDLE_KEY_ORDER_INFO = "bundle_key_order_info";
    String BUNDLE_KEY_ORDER_TYPE = "bundle_key_fragment_type";

    /**
     * Two distinct codes, 1 and 2; any other int matches neither.
     */
    int HAS_BACK = 1;
    int WAIT_BACK = 2;
    /**
     * Order types run 10001 to 10004; EVENT_PRINT sits among them but is a string and is not part
     * of that sequence.
     */
    int ORDER_TYPE_SELF_MENTION = 10001;
    int ORDER_TYPE_NEED_SEND = 10002;
    int ORDER_TYPE_NOT_INFORM = 10003;
    String EVENT_PRINT = "EVENT_PRINT";
    int ORDER_TYPE_NEED_URGE = 10004;

    String BACK_TO_COMPANY = "back_to_company";//归还的action
    String BUNDLE_KEY_DATE_SELECT_TYPE = "BUNDLE_KEY_DATE_SELECT_TYPE";
    String BUNDLE_KEY_STOCK_FILTER_DATE_BEAN = "BUNDLE_KEY_STOCK_FILTER_DATE_BEAN";

    /**
     * SOURCE retention drops this annotation at compile time, so it only marks int values in
     * source; its nested ints are implicitly public static final, read as
     * DateSelectType.TYPE_FROM.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DateSelectType {
        int TYPE_FROM = 0;
        int TYPE_TO = 1;
    }

    // 快件类型：1-自提 2-送件
    @Retention(RetentionPolicy.SOURCE)
    @interface DeliverType {
        int TYPE_SELF = 1;
        int TYPE_SEND = 2;
    }


    /**
     * Implicitly static and final like every interface field, despite the lowercase name.
     */
    int pageSize = 20;
}
