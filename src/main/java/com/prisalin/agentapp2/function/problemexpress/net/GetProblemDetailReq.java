/*
 * Builds the detail-lookup payload from agentId, idx, company and shipId, all strings, held in
 * Request and passed to RequestBean as its type argument.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 问件详情查询
 */
public class GetProblemDetailReq extends RequestBean<GetProblemDetailReq.Request> {
    /**
     *   "request": {
     *       "agentId":"",
     *       "idx":"" 问件表唯一标识
     *      , "company":""
     *       , "shipId":""
     *         }
     */
    public static class Request {
        private String agentId;
        /**
         * idx is the unique key of the problem-item record, per the request sample above; it is
         * kept as text, so a numeric key must be turned into a string before setIdx is called.
         */
        private String idx;
        private String company;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getIdx() {
            return idx;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
