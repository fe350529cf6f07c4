/*
 * Builds the paged request for the work order list: the nested Request holds the agent, a
 * complaint time range, page number and size, source, a query tab and a timeout filter, all as
 * Strings.
 */
package com.prisalin.agentapp2.function.complaints.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ComplaintsListReq  extends RequestBean<ComplaintsListReq.Request> {

    public static class Request {

        private String agentId; //工号
        private String complainTimeEnd; //投诉时间结束
        private String complainTimeStart; //投诉时间开始
        /**
         * Page number and size are Strings, so numbers are converted before setting, for example
         * setPageNum(String.valueOf(2)) with setPageSize("20"); no range is checked here.
         */
        private String pageNum; //页数
        private String pageSize; //行数
        private String source; //来源
        /**
         * Read and written as status through getStatus and setStatus, while the field keeps the
         * name queryTab.
         */
        private String queryTab; //状态
        /**
         * Like every filter here it has no default, so an unset timeout stays null.
         */
        private String timeout; //超时

        public String getAgentId() {
            return agentId;
        }

        public String getComplainTimeEnd() {
            return complainTimeEnd;
        }

        public String getComplainTimeStart() {
            return complainTimeStart;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getSource() {
            return source;
        }

        public String getStatus() {
            return queryTab;
        }

        public String getTimeout() {
            return timeout;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setComplainTimeEnd(String complainTimeEnd) {
            this.complainTimeEnd = complainTimeEnd;
        }

        public void setComplainTimeStart(String complainTimeStart) {
            this.complainTimeStart = complainTimeStart;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStatus(String status) {
            this.queryTab = status;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }


    }
}
