package com.prisalin.agentapp2.function.receiver.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Payload for the aapp.agentAppServer.updateDeliverState action. It is wrapped in the RequestBean
 * envelope.
 */
public class ReceiverListUpdateReq extends RequestBean<ReceiverListUpdateReq.ReceiverListUpdateRequest> {
    public static class ReceiverListUpdateRequest {
        private String agentId;
        private String orderNo;
        private String state;
        private String shipmentId;
        private String company;

        /**
         * All parameters are Strings, so swapping two of them still compiles.
         * ReceiverNetManager.updateReceiverTypeRequest takes state before orderNo, while this
         * constructor takes orderNo before state.
         */
        public ReceiverListUpdateRequest(String agentId, String orderNo, String state, String shipmentId, String company) {
            this.agentId    = agentId;
            this.orderNo    = orderNo;
            this.state      = state;
            this.shipmentId = shipmentId;
            this.company = company;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public String getState() {
            return state;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
