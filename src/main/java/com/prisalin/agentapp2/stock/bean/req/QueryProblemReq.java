/*
 * Request body for a paged problem query, with agentId, pageNum, pageSize, shipId and status all
 * held as strings and set through chainable setters that return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryProblemReq extends RequestBean<QueryProblemReq.Request> {

    public static class Request {

        public String agentId;
        /**
         * Kept as strings, so no numeric range is enforced by this class.
         */
        public String pageNum;
        public String pageSize;
        public String shipId;
        public String status;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setPageNum(String pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
