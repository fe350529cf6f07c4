/*
 * Carries the three string keys agentId, company and shipId for the problem-item track lookup, as
 * the Request type argument of RequestBean; each field is null until its setter runs, and nothing
 * here checks that any of them is set.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 问件轨迹
 */
public class CheckProblemItemStateReq extends RequestBean<CheckProblemItemStateReq.Request> {

    /**
     * "request": {
     * "agentId":"",
     * "company":"",
     * "shipId":""
     * }
     */
    public static class Request {
        private String agentId;
        private String company;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
