/*
 * Request bean for the countByShelf action. CheckStockManager.queryCountByShelfNumber fills it
 * with the current agent id, a list of shelf numbers and a type string.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class CountByShelfReq extends RequestBean<CountByShelfReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * The setter keeps the caller's list reference without copying it, and null or empty lists
         * are stored as given.
         */
        private List<String> shelfNumbers;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getShelfNumbers() {
            return shelfNumbers;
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

        public void setType(String type) {
            this.type = type;
        }
    }
}
