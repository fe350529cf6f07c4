/*
 * Request body for a paged shipment list query, filtered by agent, state, account phone, company
 * and date. DeliveryRequest declares only the seven-argument constructor, so Java adds no
 * no-argument constructor and every instance starts with all seven values given. The setters can
 * change any of them afterwards.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 快递请求参数
 */
public class DeliveryReq extends RequestBean<DeliveryReq.DeliveryRequest>{
    public static class DeliveryRequest {
        private String agentId;
        private String state;
        /**
         * Page number and page size are strings, so values such as "1" and "20" are passed as text
         * and never range-checked here.
         */
        private String pageNum;
        private String pageSize;
        private String accountPhone;
        private String company;
        private String date;

        /**
         * Argument order matters here: all seven parameters are Strings, so swapping pageNum and
         * pageSize still compiles but sends the wrong values.
         */
        public DeliveryRequest(String agentId, String state, String pageNum, String pageSize, String accountPhone, String company, String date) {
            this.agentId = agentId;
            this.state = state;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.accountPhone = accountPhone;
            this.company = company;
            this.date = date;

        }

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getDate() {
            return date;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getState() {
            return state;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setState(String state) {
            this.state = state;
        }

    }
}
