/*
 * Request body for a paged delivery-detail query by agent, state, account phone, company and date.
 * Unlike the other request bodies here, DeliveryRequest takes all seven values in its constructor
 * and offers plain getters and void setters, so the setters cannot be chained. Paging values are
 * strings and are not checked as numbers.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 投递量明细 模块
 */
public class StockDeliveryReq extends RequestBean<StockDeliveryReq.DeliveryRequest> {
    public static class DeliveryRequest {
        private String agentId;
        private String state;
        private String pageNum;
        private String pageSize;
        private String accountPhone;
        private String company;
        private String date;


        /**
         * Arguments come in the order agentId, state, pageNum, pageSize, accountPhone, company,
         * date, all strings, so a swapped argument still compiles; null is stored as given.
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

        /**
         * Returns nothing, so each change is a separate statement rather than part of a chain.
         */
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
