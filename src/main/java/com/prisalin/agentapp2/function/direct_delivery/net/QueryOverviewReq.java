/*
 * Request for a handover overview. Its Request body is write-only, with setters for agentId,
 * number and type and no getters, so nothing in the class reads the values back once they are set.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 查询交接概况请求
 */
public class QueryOverviewReq extends RequestBean<QueryOverviewReq.Request> {

    /**
     * Payload for queryRecordInfo, filled by QueryOverviewByNumber.
     */
    public static class Request {
        /**
         * All three values are strings and have no defaults, so any value not set stays null.
         */
        private String agentId;
        private String number;
        private String type;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
