/*
 * Body for a paged list query filtered by agentId, idx and status, built by chaining setters that
 * each return this.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyListReq extends RequestBean<KdyListReq.KdyListRequest> {

    public static class KdyListRequest{

        public String agentId;
        /**
         * currentPage and pageSize default to 0.
         */
        public int currentPage;
        /**
         * status is the only field with an initializer, so it is not null even if setStatus is
         * never called, unless setStatus is given null; agentId and idx start null.
         */
        public String status = "";
        public String idx;
        public int pageSize;

        public KdyListRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public KdyListRequest setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public KdyListRequest setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public KdyListRequest setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public KdyListRequest setStatus(String status) {
            this.status = status;
            return this;
        }

    }

}
