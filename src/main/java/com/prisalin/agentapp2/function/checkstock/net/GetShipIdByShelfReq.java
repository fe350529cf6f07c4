/*
 * Request bean for the getShipByShelfId action.
 * CheckStockManager.queryStockStateByShipIdAndShelfNumber fills all four fields, pairing one
 * shipId with a list of shelf numbers and a type string.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class GetShipIdByShelfReq extends RequestBean<GetShipIdByShelfReq.Request>{

    public static class Request {

        private String agentId;
        /**
         * shelfNumbers is stored by reference, so the list object held here is the caller's own.
         */
        private List<String> shelfNumbers;
        /**
         * shipId is a single value, unlike the shelf list beside it.
         */
        private String shipId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getShelfNumbers() {
            return shelfNumbers;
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

        public void setShelfNumbers(List<String> shelfNumbers) {
            this.shelfNumbers = shelfNumbers;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
