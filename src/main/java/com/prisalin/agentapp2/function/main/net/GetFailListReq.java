/*
 * Holds the payload for one page of failed scans of a store. Its fields are filled through setters
 * and are null until set.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * A page of the store's scans whose upload failed.
 */
public class GetFailListReq extends RequestBean<GetFailListReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Page number and page size are sent as text, so callers convert their numbers to strings
         * before setting them.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
