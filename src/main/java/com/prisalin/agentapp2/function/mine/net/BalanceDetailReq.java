/*
 * Builds the body of a paged balance-detail query from an agent ID and paging values, all passed
 * to the single constructor and replaceable through setters.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class BalanceDetailReq extends RequestBean<BalanceDetailReq.BalanceDetailRequest>{

    public static class BalanceDetailRequest{
        private String agentId;
        /**
         * Page number and size are strings, not ints, so callers convert numbers first; for
         * example, Integer.toString(3) yields "3". No check here ensures the strings hold digits.
         */
        private String pageNum;
        private String pageSize;

        public BalanceDetailRequest(String agentId, String pageNum, String pageSize) {
            this.agentId = agentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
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
    }

}
