/*
 * Holds the query for a page of shipments within a time span. The Request holds filters (agentId,
 * company, kdyId, payState, shipId, date) plus curPage and pageSize, each set through its own
 * setter.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListShipByTimeReq extends RequestBean<ListShipByTimeReq.Request> {

    public static class Request {
        private String agentId;
        private String company;
        private String startTime;
        private String endTime;
        /**
         * The filters are strings, and any filter not set stays null. payState is passed as
         * whatever string the caller gives.
         */
        private String kdyId;
        private String payState;
        private String shipId;
        /**
         * curPage and pageSize hold 0 when unset; both are stored as given with no range check.
         */
        private int curPage;
        private int pageSize;
        private String date;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
