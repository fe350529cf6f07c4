/*
 * Maps numeric reminder codes to string resource ids. getMessageResByCode scans the constants in
 * declaration order and returns the resource of the first matching code.
 */
package com.prisalin.agentapp2.function.in_warehouse.enumeration;

import com.prisalin.agentapp2.R;

/**
 * @desc 到件提醒
 */
public enum ArriveRemind {
    FIRST_ARRIVE(400, R.string.first_arrive_user),
    VISIT_USER(401, R.string.visit_arrive_user);

    private int code;
    private int messageRes;

    ArriveRemind(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    public int getCode() {
        return code;
    }

    /**
     * These setters change the single shared enum constant, so every later lookup sees the new
     * value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }

    /**
     * Returns -1 when no constant has the code, e.g. 402; check for it before using the result as
     * a resource id.
     */
    public static int getMessageResByCode(int code) {
        ArriveRemind[] values = ArriveRemind.values();
        if (values != null && values.length > 0) {
            for (ArriveRemind arriveRemind : values) {
                if (arriveRemind.getCode() == code) {
                    return arriveRemind.getMessageRes();
                }
            }
        }
        return -1;
    }


}
