/*
 * Sends only the agent id in a RequestBean body; no dates are sent, so this request does not set
 * the six-month span.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The store's notice counts of the last six months.
 */
public class QueryMsgCountInHalfYearReq extends RequestBean<QueryMsgCountInHalfYearReq.Request> {

    public static class Request {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
