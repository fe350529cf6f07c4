/*
 * Maps a type string to an integer code using a fixed table of three constants, each pairing a
 * type string with a number.
 */
package com.prisalin.modulemarketbase.bean;

import com.prisalin.agentapp2.StringUtils;

public enum AgentTypeEnum {

    XiaoZhan("XiaoZhan", 1),
    Yundaex("Yundaex", 2),
    ShenTong("ShenTong", 3);

    private String type;
    private int value;

    AgentTypeEnum(String type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the value of the first whose type
     * matches by StringUtils.isEqual; the second constant's string yields 2, and a string that
     * matches none yields -1.
     */
    public static int getValueByType(String type) {
        AgentTypeEnum[] values = AgentTypeEnum.values();
        for (AgentTypeEnum agentType : values) {
            if (StringUtils.isEqual(type, agentType.type)) {
                return agentType.value;
            }
        }
        return -1;
    }

}
