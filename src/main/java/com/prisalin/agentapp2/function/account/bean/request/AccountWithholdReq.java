/*
 * Request payload for the withholding list, filtering by agent, company, courier, shipment id,
 * status and an arrive-time range, with paging, all set through chainable setters.
 */
package com.prisalin.agentapp2.function.account.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AccountWithholdReq extends RequestBean<AccountWithholdReq.Request> {
    /**
     * Setters assign one field and return this; anything unset stays null, or 0 for pageNum and
     * pageSize.
     */
    public static class Request {
        public String agentId;
        public String company;
        public String courierId;
        public String courierName;
        public String endArriveTime;
        public int pageNum;
        public int pageSize;
        public String shipId;
        public String startArriveTime;
        /**
         * status is a String here while AccountWithholdBean holds it as an int, so callers convert
         * it before calling setStatus.
         */
        public String status;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCompany(String company) {
            this.company = company;
            return this;
        }

        public Request setCourierId(String courierId) {
            this.courierId = courierId;
            return this;
        }

        public Request setCourierName(String courierName) {
            this.courierName = courierName;
            return this;
        }

        public Request setEndArriveTime(String endArriveTime) {
            this.endArriveTime = endArriveTime;
            return this;
        }

        public Request setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setStartArriveTime(String startArriveTime) {
            this.startArriveTime = startArriveTime;
            return this;
        }

        public Request setStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
