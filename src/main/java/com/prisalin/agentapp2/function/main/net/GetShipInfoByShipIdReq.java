/*
 * Holds the payload for looking up one parcel, identified by store agent id, courier company and
 * waybill number. All three are text and stay null until their setters are called.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Looks up one parcel in the store before it is moved to another shelf.
 */
public class GetShipInfoByShipIdReq extends RequestBean<GetShipInfoByShipIdReq.Request> {

    /**
     * A lookup needs all three values. The company and shipId together name one waybill within the
     * store given by agentId.
     */
    public static class Request {

        private String agentId;
        private String company;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
