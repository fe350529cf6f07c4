/*
 * Request body for a paged recharge-record query filtered by agent, date, feeType, payType and
 * source, with an optional recordId. Every setter returns the same Request for chaining. Only
 * agentId and recordId have getters.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 充值记录
 */

public class RechargeRecordReq extends RequestBean<RechargeRecordReq.Request> {

    public static class Request {

        public String agentId;
        public String date;
        public String feeType;
        public String payType;
        public String source;
        /**
         * Plain ints, so both are 0 until setPageNum and setPageSize are called.
         */
        public int pageNum;
        public int pageSize;
        /**
         * Package-private, unlike the public fields above, so code outside this package reads it
         * through getRecordId and writes it through setRecordId.
         */
        String recordId;

        public String getAgentId() {
            return agentId;
        }

        public String getRecordId() {
            return recordId;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setDate(String date) {
            this.date = date;
            return this;
        }

        public Request setFeeType(String feeType) {
            this.feeType = feeType;
            return this;
        }

        public Request setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Request setRecordId(String recordId) {
            this.recordId = recordId;
            return this;
        }

        public Request setSource(String source) {
            this.source = source;
            return this;
        }
    }

}
