/*
 * Request body for confirming a package handover, wrapped in the shared RequestBean type;
 * DirectDeliveryManager.ConfirmHandover fills all four fields, taking agentId from the current
 * user.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 包裹确认交接请求
 */

public class ConfirmHandoverReq extends RequestBean<ConfirmHandoverReq.Request> {
    /**
     * handOverTime receives the value ConfirmHandover gets as its shipId parameter, so its content
     * depends on what callers pass there.
     */
    public static class Request{
        private String agentId;
        private String batchNumber;
        private String handOverTime;
        private String state;

        public String getAgentId() {
            return agentId;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public String getHandOverTime() {
            return handOverTime;
        }

        public String getState() {
            return state;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setHandOverTime(String handOverTime) {
            this.handOverTime = handOverTime;
        }

        public void setState(String state) {
            this.state = state;
        }

    }
}
