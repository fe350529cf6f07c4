/*
 * Request body with agentId, company and a badType code, filled through chainable setters that
 * each return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ProblemTypeReq extends RequestBean<ProblemTypeReq.Request> {
    public static class Request {

        public String agentId;
        public String company;
        /**
         * Private with no getter, so setBadType is the only way to change it; it defaults to 0.
         */
        private int badType;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setBadType(int badType) {
            this.badType = badType;
            return this;
        }

        public Request setCompany(String company) {
            this.company = company;
            return this;
        }
    }
}
