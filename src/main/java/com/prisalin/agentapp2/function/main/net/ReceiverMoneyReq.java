/*
 * Request body for a payment record, built through one six-argument constructor. All values are
 * Strings, so amounts and payment types are passed as text.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 请求ReceMoney
 */
public class ReceiverMoneyReq extends RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> {

    public static class ReceiverMoneyQuest {

        private String agentId;
        private String orderNo;
        private String paymentType;
        private String shipmentId;
        private String company;
        /**
         * freight is text, so the caller must format the amount before passing it in.
         */
        private String freight;

        /**
         * The argument order is not the field order: paymentType comes last even though it is the
         * third field declared. For example, new ReceiverMoneyQuest(agentId, orderNo, shipmentId,
         * company, freight, paymentType). Since every argument is a String, a misordered call
         * still compiles.
         */
        public ReceiverMoneyQuest(String agentId, String orderNo, String shipmentId, String company, String freight, String paymentType) {
            this.agentId = agentId;
            this.orderNo = orderNo;
            this.shipmentId = shipmentId;
            this.company = company;
            this.freight = freight;
            this.paymentType = paymentType;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getFreight() {
            return freight;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
