/*
 * Builds the request to handle a work order, holding the operating agent and the order id as
 * Strings in the nested Request.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class HandleComplaintsReq  extends RequestBean<HandleComplaintsReq.Request>  {

    public static class Request {

        /**
         * Exposed as agentId through the accessors, and id as idx.
         */
        private String operateUser; //工号
        private String id; //工单编号

        public String getAgentId() {
            return operateUser;
        }

        public String getIdx() {
            return id;
        }

        public void setAgentId(String agentId) {
            this.operateUser = agentId;
        }

        public void setIdx(String idx) {
            this.id = idx;
        }
    }
}
