/*
 * Requests one page of orders for an agent, filtered by status. Page number, page size and status
 * are all Strings, so page 2 with 10 rows is sent as "2" and "10", and no bounds are checked here.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Description : 订单列表
 */
public class GetShopOrderListReq extends RequestBean<GetShopOrderListReq.Request> {

    public static class Request {

        private String agentId;
        private String pageNum;
        private String pageSize;
        /**
         * A String here, while ListBean.status is an int; nothing in this class maps one to the
         * other.
         */
        private String status;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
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

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
