/*
 * Carries the paged list query of agentId, status, pageSize, pageNum and shipId, all as strings,
 * passed to RequestBean as its Request type argument.
 */
package com.prisalin.agentapp2.function.problemexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * <p>
 * 问件列表查询
 */
public class QueryProblemReq extends RequestBean<QueryProblemReq.Request> {
    /**
     *   "request": {
     *   "agentId":"",
     *   "status":"",
     * 	 "pageSize":"",
     *    "pageNum":"",
     * 	 "shipId":""
     *  },
     */
    public static class Request {
        private String agentId;
        private String status;
        /**
         * Page size and page number are strings, so callers convert ints first, for example
         * setPageSize(String.valueOf(20)); this class checks neither the range nor that the text
         * is numeric.
         */
        private String pageSize;
        private String pageNum;
        /**
         * shipId and status stay null if their setters are not called, and nothing here requires
         * either of them.
         */
        private String shipId;



        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getShipId() {
            return shipId;
        }

        public String getStatus() {
            return status;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
