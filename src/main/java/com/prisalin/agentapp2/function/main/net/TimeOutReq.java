/*
 * Carries the body of a paged request as a RequestBean whose data is the nested Request. That
 * Request holds an agent id, page number, page size and source, all kept as strings. They are
 * filled through the four-argument constructor or the setters.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TimeOutReq extends RequestBean<TimeOutReq.Request> {
    public static class Request {
        private String agentId;
        private String pageNum;
        private String pageSize;
        private String source;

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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * This is the only constructor, so a Request can't be built without first supplying all
         * four values. Each value is stored exactly as passed, including null, with no parsing of
         * the page numbers.
         */
        public Request(String agentId, String pageNum, String pageSize, String source) {
            this.agentId = agentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.source = source;
        }
    }
}
