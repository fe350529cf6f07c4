/*
 * Request body for a paged, filtered message query. Besides the agent and paging fields, Request
 * carries filters for date, notice type, phone, send status, shipment id and type. Every field is
 * a String without a default, so unset filters stay null.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class InformationQueryReq extends RequestBean<InformationQueryReq.Request> {
    public static class Request {
        private String agentId;
        private String date;
        /**
         * noticeType and type are separate string fields, and nothing here relates one to the
         * other.
         */
        private String noticeType;
        private String pageNum;
        private String pageSize;
        private String phone;
        /**
         * sendStatus is a plain string filter with no link to MsgStatusEnum in this class, so any
         * text can be set.
         */
        private String sendStatus;
        private String shipId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getDate() {
            return date;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPhone() {
            return phone;
        }

        public String getSendStatus() {
            return sendStatus;
        }

        public String getShipId() {
            return shipId;
        }

        public String getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSendStatus(String sendStatus) {
            this.sendStatus = sendStatus;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
