/*
 * Order states, each holding a code, a Chinese description and a state group label. The first
 * thirteen constants, marked as real states, carry a group label. The last six, marked as
 * disguised states, leave the label empty. convertType folds a real state into a display state.
 * The lookups scan in declaration order and resolve an unknown code or description to Excep.
 */
package com.prisalin.agentapp2.common.config.enumeration;

import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum OrderStatus {
    /**
     * 订单状态
     */
    /* 订单真实状态 */ Wait("wait", "入库中", "未接单"),

    Submitted("submited", "已下单", "未接单"),

    Accept("accept", "已接单", "未接单"),

    Assigned("assigned", "已分配", "已接单"),

    Canceled("cancel", "已取消", "已取消"),

    SubmitFail("subfail", "下单失败", "已取消"),

    Refused("refused", "已拒绝", "已取消"),

    PayArrive("payarrive", "到付", "已完成"),

    GetFail("getfail", "揽件失败", "已取消"),

    Got("got", "已揽件", "已完成"),

    Transit("transit", "运输中", "已完成"),

    Deliver("deliver", "派件中", "已完成"),

    Signed("signed", "已签收", "已完成"),

    /* 订单伪装成的状态 */ ToAccept("toOrderReceive", "待接单", ""),

    ToReceive("toReceive", "待揽件", ""),

    ToPay("toPay", "待支付", ""),

    Payed("payed", "已支付", ""),

    Finished("finished", "已完成", ""),

    Excep("exception", "异常", "");

    private String mCode = "";
    private String mDes = "";
    private String mState = "";

    /**
     * mState groups the real states into 未接单, 已接单, 已取消 or 已完成. It is empty for the six disguised
     * states, so getState on them returns "".
     */
    OrderStatus(String code, String des, String state) {
        mCode = code;
        mDes = des;
        mState = state;
    }

    /**
     * A null input is treated as Excep before the switch. Wait, Submitted and Accept become
     * ToAccept, and Assigned becomes ToReceive. SubmitFail, Excep and Refused become Canceled,
     * while Got, Transit, Deliver and Signed become Finished. Every other constant comes back
     * unchanged, including Canceled, PayArrive, GetFail and the remaining disguised states.
     * Example: null becomes Excep, which then becomes Canceled.
     */
    public static OrderStatus convertType(OrderStatus status) {
        if (status == null) {
            status = Excep;
        }
        switch (status) {
            case Wait:
                status = ToAccept;
                break;
            case Submitted:
                status = ToAccept;
                break;
            case Accept:
                status = ToAccept;
                break;
            case Assigned:
                status = ToReceive;
                break;
            case SubmitFail:
                status = Canceled;
                break;
            case Excep:
                status = Canceled;
                break;
            case Refused:
                status = Canceled;
                break;
            case Got:
                status = Finished;
                break;
            case Transit:
                status = Finished;
                break;
            case Deliver:
                status = Finished;
                break;
            case Signed:
                status = Finished;
                break;
            default:
                break;
        }
        return status;
    }

    public static List<String> getDesList() {
        List<String> desList = new ArrayList<String>();
        for (OrderStatus type : OrderStatus.values()) {
            desList.add(type.getDes());
        }
        return desList;
    }

    /**
     * Example: "submited" returns Submitted. Any unknown code returns Excep, which convertType
     * then turns into Canceled.
     */
    public static OrderStatus getTypeByCode(String code) {
        for (OrderStatus type : OrderStatus.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type;
            }
        }
        return Excep;
    }

    public static OrderStatus getTypeByDes(String des) {
        for (OrderStatus type : OrderStatus.values()) {
            if (StringUtils.equals(type.getDes(), des)) {
                return type;
            }
        }
        return Excep;
    }

    public String getCode() {
        return mCode;
    }

    public String getDes() {
        return mDes;
    }

    public String getState() {
        return mState;
    }

    public static String getDes(String code) {
        for (OrderStatus type : OrderStatus.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type.getDes();
            }
        }
        return "";
    }

}
