/*
 * Request body for the paged handover record list, wrapped in RequestBean and filled field by
 * field by DirectDeliveryManager.QueryHandoverRecords. Besides the user's agentId, it carries the
 * filters the caller passes (batch number, ship id, type, and a start and end time), plus the page
 * number and page size. Nothing here validates them, so any filter left null goes out unset and
 * the paging numbers go out as given.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class QueryHandoverRecordsReq extends RequestBean<QueryHandoverRecordsReq.Request> {
    /**
     * Fields are listed alphabetically, not by meaning; each setter pairs one to one with an
     * argument of QueryHandoverRecords.
     */
    public static class Request {
        private String agentId;
        private String batchNumber;
        /**
         * Both times are free-form Strings; their format is whatever the caller of
         * QueryHandoverRecords supplies.
         */
        private String endTime;
        /**
         * pageNum and pageSize are ints, so when unset they default to 0 rather than null.
         */
        private int pageNum;
        private int pageSize;
        private String shipId;
        private String startTime;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getShipId() {
            return shipId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
