/*
 * Request envelope whose body holds an agent id and an integer norm type, both filled through
 * setters before the request is sent.
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryAgentStatusReq extends RequestBean<QueryAgentStatusReq.Request> {


    public static class Request{
        /**
         * A primitive int, so it reads 0 unless setNormType is called.
         */
        private int normType;
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public int getNormType() {
            return normType;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setNormType(int normType) {
            this.normType = normType;
        }
    }
}
