/*
 * Request body for manually entering one parcel: agent id, company, shipment id and pickup code.
 * Unlike the other requests, its only constructor takes all four values at once; setters still
 * allow any of them to be replaced later.
 */
package com.prisalin.agentapp2.function.ex_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ManualReq extends RequestBean<ManualReq.ManualRequest> {


    /**
     * Declaring the four-argument constructor removes the implicit no-argument one, so every
     * creation site must pass all four values, though any may be null.
     */
    public static class ManualRequest {

        private String agentId;
        private String company;
        private String shipmentId;
        private String code;//取件码

        /**
         * The parameter order (agentId, shipmentId, company, code) differs from the field order.
         * All four are Strings, so swapped arguments still compile and silently land in the wrong
         * fields.
         */
        public ManualRequest(String agentId,String shipmentId,String company,String code ){
            this.agentId=agentId;
            this.shipmentId=shipmentId;
            this.company=company;
            this.code=code;
        }
        public String getAgentId() {
            return agentId;
        }

        public String getCode() {
            return code;
        }

        public String getCompany() {
            return company;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
