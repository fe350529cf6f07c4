/*
 * Request body for deleting shipments of one agent: Request carries the agent id and a list of
 * shipment ids.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class DeleteShipReq extends RequestBean<DeleteShipReq.Request> {
    public static class Request {
        private String agentId;
        private List<String> shipIds;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list also
         * change this request.
         */
        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
        }
    }
}
