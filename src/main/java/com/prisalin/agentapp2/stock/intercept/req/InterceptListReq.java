/*
 * Request envelope for one page of intercepted waybills. The nested body carries the agent id,
 * page number, page size and an optional waybill filter, and each setter returns the same body so
 * callers can chain them.
 */
package com.prisalin.agentapp2.stock.intercept.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class InterceptListReq extends RequestBean<InterceptListReq.Request> {
    public static class Request {
        public String agentId;
        public int currentPage;
        public int pageSize;
        public String shipId;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }
    }
}
