/*
 * Holds the payload that asks for the home page counts of the store with the given agent id.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The home page counts of one store.
 */
public class DataCenterReq extends RequestBean<DataCenterReq.Request> {

    public static class Request {

        private String agentId;

        /**
         * The agent id is set only here, since there is no setter, so each request object is bound
         * to one store.
         */
        public Request(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentId() {
            return agentId;
        }
    }
}
