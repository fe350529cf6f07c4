/*
 * Request body for the handover detail query sent by DirectDeliveryManager.QueryBatchInfo, which
 * fills every field, including the current user's agentId.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 包裹交接明细请求
 */

public class QueryBatchInfoReq extends RequestBean<QueryBatchInfoReq.Request> {
    public static class Request {
        private String agentId;
        private String batchNumber;
        /**
         * An int, not a String, so an unset value is 0 rather than null; QueryBatchInfo fills it
         * from its state argument.
         */
        private int scan;
        private String shipId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public int getScan() {
            return scan;
        }

        public String getShipId() {
            return shipId;
        }

        public String getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setScan(int scan) {
            this.scan = scan;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
