/*
 * Request body for the package detail query, wrapped in RequestBean;
 * DirectDeliveryManager.getPackageDetail sets all four fields from the current user's agentId and
 * its own arguments.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PackageDetailReq extends RequestBean<PackageDetailReq.Request> {

    /**
     * Plain holder with no checks; any field left unset stays null in the body.
     */
    public static class Request {
        private String agentId;
        private String batchNumber;
        private String shipId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getBatchNumber() {
            return batchNumber;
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

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
