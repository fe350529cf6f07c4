/*
 * Builds the request for one work order's detail, holding the agent id and the order id as Strings
 * in the nested Request.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ComplaintsDetailReq extends RequestBean<ComplaintsDetailReq.Request> {
    public static class Request{

        private String agentId; //工号
        private String id; //工单编号

        public String getAgentId() {
            return agentId;
        }

        /**
         * Returns the id field under the name idx.
         */
        public String getIdx() {
            return id;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(String idx) {
            this.id = idx;
        }
    }
}
