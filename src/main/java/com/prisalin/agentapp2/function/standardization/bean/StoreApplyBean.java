/*
 * Serializable holder for a store application's type and the agent's latitude and longitude, all
 * kept as strings; ActivityManager.goToCooperationAgreement passes it whole as an Intent extra,
 * which is why it must implement Serializable.
 */
package com.prisalin.agentapp2.function.standardization.bean;

import java.io.Serializable;

public class StoreApplyBean implements Serializable {

    /**
     * Null until set; nothing checks the format, so any string the caller supplies is kept as is.
     */
    private String agentLatitude;//标识店铺具体位置的代理人纬度:String
    private String agentLongitude;//标识店铺具体位置的代理人经度:String
    /**
     * 申请类型
     */
    private String applyType;


    public String getAgentLatitude() {
        return agentLatitude;
    }

    public String getAgentLongitude() {
        return agentLongitude;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setAgentLatitude(String agentLatitude) {
        this.agentLatitude = agentLatitude;
    }

    public void setAgentLongitude(String agentLongitude) {
        this.agentLongitude = agentLongitude;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }
}
