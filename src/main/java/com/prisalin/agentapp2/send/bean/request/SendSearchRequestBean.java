/*
 * Holds the search criteria and paging for a send-order search, carried by RequestBean as its
 * Request body. Request has only fluent setters, each returning the same object for chaining, and
 * no getters. Unlike SendListRequestBean, the paging values here are Strings, and type has no
 * default other than 0.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SendSearchRequestBean extends RequestBean<SendSearchRequestBean.Request>  {

    public static class Request {

        private String accountPhone;
        private String agentId;
        private String collectState;
        private String kdyId;
        private String orderId;
        /**
         * pageNum and pageSize are text, so a numeric page has to be converted, for example with
         * String.valueOf, before it is set.
         */
        private String pageNum;
        private String pageSize;
        private String senderName;
        private String senderPhone;
        private String shipId;
        /**
         * Stays 0 unless setType is called. SendListRequestBean starts its type at 1, so the two
         * beans send different values when type is left out.
         */
        private int type;
        private String userId;
        private String version;

        public Request setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCollectState(String collectState) {
            this.collectState = collectState;
            return this;
        }

        public Request setKdyId(String kdyId) {
            this.kdyId = kdyId;
            return this;
        }

        public Request setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Request setPageNum(String pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Request setPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Request setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
            return this;
        }

        /**
         * This setter is spelled setSendername, with a lowercase n, yet it writes senderName.
         * Callers have to use this exact spelling.
         */
        public Request setSendername(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }

        public Request setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Request setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
