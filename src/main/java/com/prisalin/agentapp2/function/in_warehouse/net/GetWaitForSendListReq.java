/*
 * Paged request body, used as RequestBean's type argument, that carries agent and user ids with a
 * page number and page size.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 获取寄件订单信息
 */

public class GetWaitForSendListReq  extends RequestBean<GetWaitForSendListReq.Request> {

    public static class Request{

        private String agentId;
        /**
         * pageNum and pageSize are Strings, so the caller converts numbers itself, for example
         * setPageNum("1") and setPageSize("20"). If unset, both stay null.
         */
        private String pageNum;
        private String pageSize;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getUserId() {
            return userId;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
