/*
 * Carries agentId and shipId, both strings, for looking up the service point configured for an
 * outlet and waybill, passed to RequestBean as its Request type argument; both stay null until
 * their setters run.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 按单号以及网点查询网点配置服务点
 */
public class SearchBranchReqs extends RequestBean<SearchBranchReqs.Request> {


    /**
     *   "request": {
     *   "agentId":"",
     * 	 "shipId":""
     *  },
     */
    public static class Request {
        private String agentId;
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
    }
}
