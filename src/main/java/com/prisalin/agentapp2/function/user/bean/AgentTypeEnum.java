package com.prisalin.agentapp2.function.user.bean;

import com.prisalin.agentapp2.StringUtils;

public enum AgentTypeEnum {
    /**
     * 小站
     */
    XiaoZhan("XiaoZhan", 1),
    Yundaex("Yundaex", 2),
    /**
     * 神通
     */
    ShenTong("ShenTong", 3),
    ;

    private String type;
    private int value;

    AgentTypeEnum(String type, int value) {
        this.type = type;
        this.value = value;
    }


    /**
     * Returns the value of the first constant whose type matches by StringUtils.isEqual, or -1
     * when none matches; for example, "ShenTong" gives 3.
     */
    public static int getValueByType(String type) {
        int value = -1;
        for (AgentTypeEnum agentTypeEnum : AgentTypeEnum.values()) {
            if (StringUtils.isEqual(type, agentTypeEnum.type)) {
                value = agentTypeEnum.value;
                break;
            }
        }
        return value;
    }


}
