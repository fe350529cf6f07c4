package com.prisalin.agentapp2.send.bean;

/**
 * One order of a batch cancel: the agent that cancels and the order's id.
 */
public class DataBeans {
    private String agentId;
    private String orderId;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
