/*
 * Holds the payload asking for yesterday's counts for the store with the given agent id.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Yesterday's parcel counts of one store (ship.lastShipCnt).
 */
public class TicketReq extends RequestBean<TicketReq.TicketRequest> {

    public static class TicketRequest {

        private String agentId;

        /**
         * The agent id is fixed at construction, since there is no setter, so each request targets
         * exactly one store.
         */
        public TicketRequest(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentId() {
            return agentId;
        }
    }
}
