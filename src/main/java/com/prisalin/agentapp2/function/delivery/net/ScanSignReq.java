/*
 * Holds the agent id, shipment id, signPhoto and company of a scan-sign request for RequestBean;
 * all four are Strings that stay null until set.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ScanSignReq extends RequestBean<ScanSignReq.Request> {

    public static class Request {

        private String agentId;
        private String shipId;
        /**
         * Stored exactly as the caller passes it; this class applies no encoding or check, so the
         * caller decides how the photo is represented as text.
         */
        private String signPhoto;
        private String company; // 快递公司

        public String getAgentId() {
            return agentId;
        }

        public String getShipId() {
            return shipId;
        }

        public String getSignPhoto() {
            return signPhoto;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSignPhoto(String signPhoto) {
            this.signPhoto = signPhoto;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
