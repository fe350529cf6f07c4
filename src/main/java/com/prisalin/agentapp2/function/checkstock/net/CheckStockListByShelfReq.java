/*
 * Request payload for the listByShelf action. CheckStockManager.queryUnCheckStockRecords fills
 * every field of the nested Request with the current user's agent id and the caller's arguments,
 * then attaches it to this RequestBean subclass before posting. The setters store list references
 * as given, with no copy, so later edits to the caller's lists show up in the request object.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class CheckStockListByShelfReq extends RequestBean<CheckStockListByShelfReq.Request>{

    public static class Request {

        private String agentId;
        private List<String> shelfNumbers;
        private List<String> excludeShipIds;
        /**
         * pageNum and pageSize are plain ints, so an unset one stays 0. No range is checked here.
         */
        private int pageNum;
        private int pageSize;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getExcludeShipIds() {
            return excludeShipIds;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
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

        public void setExcludeShipIds(List<String> excludeShipIds) {
            this.excludeShipIds = excludeShipIds;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setShelfNumbers(List<String> shelfNumbers) {
            this.shelfNumbers = shelfNumbers;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
