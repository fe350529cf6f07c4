package com.prisalin.agentapp2.common.bean;

import java.io.Serializable;

/**
 * The area a picker hands back under "model": the chosen province, and the caller's type ("s"
 * answers with result code 0, any other type with 1).
 */
public class IntentCountyInfo implements Serializable {
    public String type;
    public String provinceId;
    public String provinceName;
}
