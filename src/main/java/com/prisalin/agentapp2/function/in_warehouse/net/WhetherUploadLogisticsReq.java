/*
 * Builds the body of a setting update on whether arrivals are also written to the logistics
 * record. It carries agentId, userId and the flag, all Strings passed through unchanged inside the
 * RequestBean envelope.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 上报到件是否同步物流记录
 */
public class WhetherUploadLogisticsReq extends RequestBean<WhetherUploadLogisticsReq.Request> {

    public static class Request {

        private String agentId;
        private String userId;
        /**
         * Kept as a String rather than a boolean, so exactly the text that was set is sent.
         */
        private String isToLogisticsRecord;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsToLogisticsRecord() {
            return isToLogisticsRecord;
        }

        public void setIsToLogisticsRecord(String isToLogisticsRecord) {
            this.isToLogisticsRecord = isToLogisticsRecord;
        }
    }
}
