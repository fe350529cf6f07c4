/*
 * Carries the body of a request that names one record by shipId, together with agentId,
 * shelfNumber and a type string, all sent as text. Nothing is checked here, so fields that are
 * never set stay null.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SetYundanToYipandianReq extends RequestBean<SetYundanToYipandianReq.Request> {
    public static class Request {
        private String agentId;

        private String shipId;
        private String shelfNumber;

        /**
         * type is a free-form String; this class defines no allowed values.
         */
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getShelfNumber() {
            return shelfNumber;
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

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
