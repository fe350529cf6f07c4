/*
 * Holds the parameters of a paged express-list request. The nested Request carries eleven String
 * fields and one int type, set through setters with no checks. Unset Strings stay null and type
 * stays 0.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetTakeExpressListReq extends RequestBean<GetTakeExpressListReq.Request> {
    public static class Request {
        private String accountPhone;
        private String agentId;
        /**
         * collectState, kdyId, orderId, senderPhone and shipId are independent String fields.
         * Setting one clears none of the others, so values left from an earlier use remain unless
         * overwritten.
         */
        private String collectState;
        private String kdyId;
        private String orderId;
        /**
         * pageNum and pageSize are Strings. To ask for page 2 with 20 rows a caller passes "2" and
         * "20", for example via String.valueOf, and nothing here advances the page between calls.
         */
        private String pageNum;
        private String pageSize;
        private String senderPhone;
        private String shipId;
        /**
         * type is a primitive int, so an unset type is sent as 0, which cannot be told from an
         * explicit 0.
         */
        private int type;
        private String userId;
        private String version;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCollectState() {
            return collectState;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public String getShipId() {
            return shipId;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getVersion() {
            return version;
        }

        /**
         * All setters store values exactly as given. An empty string stays empty, and null stays
         * null.
         */
        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCollectState(String collectState) {
            this.collectState = collectState;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
