/*
 * Request body for checking shipments, carrying agent, ydUserId, receiver phone, company and
 * shipId through chainable setters that each return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class CheckOneShipsNewReq extends RequestBean<CheckOneShipsNewReq.Request> {

    public static class Request {

        public String agentId;

        public String ydUserId;
        public String recePhone;
        public String company;
        public String shipId;
        /**
         * Both flags start true and have no setter, so they stay true unless a caller assigns the
         * public field directly.
         */
        public boolean threeMonthFlag = true;
        public boolean queryMultiShip = true;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCompany(String company) {
            this.company = company;
            return this;
        }

        public Request setRecePhone(String recePhone) {
            this.recePhone = recePhone;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }
    }
}
