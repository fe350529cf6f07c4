/*
 * Builds the payload that asks for an agent's saved delivery address: a nested Request carrying
 * only the agent id.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 获取收货地址 of the agent.
 */
public class GetAddressReq extends RequestBean<GetAddressReq.Request> {
    public static class Request {
        /**
         * Agent whose saved address is requested.
         */
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
