/*
 * Request body naming one recharge record by recordId and its feeType, built with two chainable
 * setters that return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 充值记录状态
 */

public class RechargeRecordStatusReq extends RequestBean<RechargeRecordStatusReq.Request> {

    public static class Request {

        public String recordId;
        public String feeType;

        public Request setFeeType(String feeType) {
            this.feeType = feeType;
            return this;
        }

        public Request setRecordId(String recordId) {
            this.recordId = recordId;
            return this;
        }
    }

}
