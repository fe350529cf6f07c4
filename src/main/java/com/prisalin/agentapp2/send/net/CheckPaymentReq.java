/*
 * Wraps the payment-check parameters in a RequestBean. SendExpressManager.checkPayment fills a
 * Request, puts it in the bean with setData, sets the action and version "V1.0", and then sends it
 * through the callback's asynchronous POST.
 */
package com.prisalin.agentapp2.send.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CheckPaymentReq extends RequestBean<CheckPaymentReq.Request> {
    public static class Request {

        private String id;
        /**
         * Cost, weight and insured price are all Strings, so the caller formats the numbers and
         * nothing here parses them or checks their range.
         */
        private String realCost;
        private String realWeight;
        /**
         * checkPayment always sets this to "0", whatever order it is called for.
         */
        private String priceInsured;
        /**
         * checkPayment takes this from UserManager.getUser() rather than from its own parameters.
         */
        private String agentId;
        private String customerId;

        public String getAgentId() {
            return agentId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getId() {
            return id;
        }

        public String getPriceInsured() {
            return priceInsured;
        }

        public String getRealCost() {
            return realCost;
        }

        public String getRealWeight() {
            return realWeight;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPriceInsured(String priceInsured) {
            this.priceInsured = priceInsured;
        }

        public void setRealCost(String realCost) {
            this.realCost = realCost;
        }

        public void setRealWeight(String realWeight) {
            this.realWeight = realWeight;
        }
    }
}
