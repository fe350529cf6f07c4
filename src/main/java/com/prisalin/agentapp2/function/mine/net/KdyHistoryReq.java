/*
 * Body for a paged history query over a creation-time window for one courierId under an agentId.
 * It has public fields, and its setters return this so a body can be built in one chain.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class KdyHistoryReq extends RequestBean<KdyHistoryReq.KdyHistoryRequest>{
    public static class KdyHistoryRequest{

        public String agentId;
        /**
         * The begin and end times are plain strings, and nothing here checks their format or that
         * begin comes before end.
         */
        public String beginCreateTime;
        public String courierId;
        /**
         * currentPage and pageSize are ints that read 0 unless their setters are called.
         */
        public int currentPage;
        public String endCreateTime;
        public int pageSize;

        public KdyHistoryRequest setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public KdyHistoryRequest setBeginCreateTime(String beginCreateTime) {
            this.beginCreateTime = beginCreateTime;
            return this;
        }

        public KdyHistoryRequest setCourierId(String courierId) {
            this.courierId = courierId;
            return this;
        }

        public KdyHistoryRequest setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public KdyHistoryRequest setEndCreateTime(String endCreateTime) {
            this.endCreateTime = endCreateTime;
            return this;
        }

        public KdyHistoryRequest setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }
    }
}
