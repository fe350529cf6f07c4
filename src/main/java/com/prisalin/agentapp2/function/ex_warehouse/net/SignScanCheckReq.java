/*
 * Request body asking to check one shipment, carrying agent id, shipment id and company, all set
 * through setters. It also carries a remindNewMessage flag that starts true.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SignScanCheckReq extends RequestBean<SignScanCheckReq.Request> {

    public static class Request{

        private String agentId;
        private String shipId;
        private String company;
        /**
         * Starts true and has no getter or setter. Nothing in this class can change it, so every
         * instance holds true.
         */
        private boolean remindNewMessage=true;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }


    }

}
