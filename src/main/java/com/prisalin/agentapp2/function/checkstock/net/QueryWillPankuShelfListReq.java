/*
 * Request bean for the groupByShelf action. CheckStockManager.queryWillPankuShelfList fills
 * agentId, shelfNumber and type, so the shelfNumbers and excludeShelfList lists stay null in
 * requests built there.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class QueryWillPankuShelfListReq extends RequestBean<QueryWillPankuShelfListReq.Request> {

    public static class Request{

        private String agentId;
        private String shelfNumber;
        /**
         * The request can carry a single shelfNumber or a list in shelfNumbers, and nothing here
         * stops both being set at once.
         */
        private List<String> shelfNumbers;
        /**
         * excludeShelfList is stored by reference, like shelfNumbers, with no copy or null check.
         */
        private List<String> excludeShelfList;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getExcludeShelfList() {
            return excludeShelfList;
        }

        public String getShelfNumber() {
            return shelfNumber;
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

        public void setExcludeShelfList(List<String> excludeShelfList) {
            this.excludeShelfList = excludeShelfList;
        }

        public void setShelfNumber(String shelfNumber) {
            this.shelfNumber = shelfNumber;
        }

        public void setShelfNumbers(List<String> shelfNumbers) {
            this.shelfNumbers = shelfNumbers;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
