/*
 * Request payload for the daily account list: a RequestBean carrying a Request of filter fields
 * and paging, where each field has a chainable setter that returns the same Request.
 */
package com.prisalin.agentapp2.function.account.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AccountDailyReq extends RequestBean<AccountDailyReq.Request> {
    /**
     * Each setter assigns one field and returns this, so calls chain, as in new
     * Request().setPageNum(1).setPageSize(20). Fields left unset stay null, or 0 for pageNum and
     * pageSize.
     */
    public static class Request {
        public String agentId;
        public String company;//公司
        public String courierId;
        public String courierName;
        /**
         * The date range bounds are plain strings passed through unchanged; no format is checked
         * here, so the caller must supply the form the request expects.
         */
        public String dateInEnd;
        public String dateInStart;
        public String dateType;
        public String name;
        public int pageNum;//第几页
        public int pageSize;
        public String userId;

        /**
         * Every setter below follows this shape: assign, then return this.
         */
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

        public Request setDateInEnd(String dateInEnd) {
            this.dateInEnd = dateInEnd;
            return this;
        }

        public Request setDateInStart(String dateInStart) {
            this.dateInStart = dateInStart;
            return this;
        }

        public Request setDateType(String dateType) {
            this.dateType = dateType;
            return this;
        }

        public Request setName(String name) {
            this.name = name;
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

        public Request setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
