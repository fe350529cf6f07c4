/*
 * Enumerates six SMS operation types, each pairing a lowercase mode name with a string code from
 * "1" to "6". Enum constants are shared instances, so the public setters change a constant's name
 * or code for every caller that uses it afterwards.
 */
package com.prisalin.agentapp2.common.enumeration;

/**
 * 短信操作类型：到达仓库，更改位置，配送未投，配送二次派，信息再次通知，到达上门
 */

public enum SmsOptMode {
    // 到达仓库，更改位置，配送未投，配送二次派，信息再次通知，到达上门
    GOTO_WAREHOUSE("goto_warehouse", "1"),
    CHANGE_LOCATION("change_location", "2"),
    DELIVERY_NOT_SEND("delivery_not_send", "3"),
    DELIVERY_RESEND("delivery_resend", "4"),
    INFORMATION_RESEND("information_resend", "5"),
    HOME_SEND("home_send", "6");

    private String modeName;
    private String code;

    // 构造函数，枚举类型只能为私有
    private SmsOptMode(String modeName, String code) {
        this.modeName = modeName;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getModeName() {
        return modeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
