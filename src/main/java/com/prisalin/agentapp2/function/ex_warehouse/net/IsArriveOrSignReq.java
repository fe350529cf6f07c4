/*
 * Request body asking about one shipment for an agent, carrying its agent id, shipment id and an
 * isScan flag. Values go in through setters on a default-constructed IsArriveOrSignRequest.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class IsArriveOrSignReq extends RequestBean<IsArriveOrSignReq.IsArriveOrSignRequest> {

    public static class IsArriveOrSignRequest {

        private String agentId;
        /**
         * Defaults to false. Its getter is isScan() and its setter is setScan(), so the accessor
         * pair names the property scan while the field itself is isScan.
         */
        private boolean isScan;
        private String shipmentId;

        public String getAgentId() {
            return agentId;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public boolean isScan() {
            return isScan;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setScan(boolean scan) {
            isScan = scan;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }

}
