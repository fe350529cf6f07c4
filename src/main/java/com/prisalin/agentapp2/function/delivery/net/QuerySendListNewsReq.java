/*
 * Holds the filter and paging fields of a send-list query for RequestBean: agent and order
 * identifiers, sender and receiver names and phones, time ranges, state flags, agreement ids, pay
 * statuses, a ship id, a cursor and a phone. No field has a default, so each stays null until its
 * setter runs, and nothing here makes fields agree with each other.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class QuerySendListNewsReq extends RequestBean<QuerySendListNewsReq.Request> {

    public static class Request {

        private String agentId;
        private String orderId;
        private String senderName;
        /**
         * senderPhone and senderPhone4 are independent fields, as are receiverPhone and
         * receiverPhone4; setting one of a pair leaves the other null.
         */
        private String senderPhone;
        private String senderPhone4;
        private String receiverName;
        private String receiverPhone;
        private String receiverPhone4;
        private String mailSource;
        /**
         * Each range is kept as two separate Strings (printTimeStart/printTimeEnd,
         * createDateStart/createDateEnd), so one bound can be set without the other; any format or
         * start-before-end rule is left to the caller.
         */
        private String printTimeStart;
        private String printTimeEnd;
        private String createDateStart;
        private String createDateEnd;
        /**
         * isAll, isBill and collectState are Strings, not booleans, so their values are whatever
         * text the caller sets.
         */
        private String isAll;
        private String isBill;
        private String collectState;
        /**
         * pageNum and pageSize are Strings; a caller holding int page values converts them, for
         * example String.valueOf(2) gives "2".
         */
        private String pageNum;
        private String pageSize;
        /**
         * agreementIds is a List and payStatus an array; both are stored and returned as the same
         * reference, so changing the array returned by getPayStatus changes this request.
         */
        private List<String> agreementIds;
        private String[] payStatus;
        private String shipId;
        /**
         * cursor sits beside pageNum and pageSize as a separate String; the class does not make
         * them exclusive, so a request can carry both.
         */
        private String cursor;
        /**
         * phone is separate from senderPhone and receiverPhone and is stored on its own.
         */
        private String phone;

        public String getAgentId() {
            return agentId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public String getSenderPhone4() {
            return senderPhone4;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverPhone4() {
            return receiverPhone4;
        }

        public String getMailSource() {
            return mailSource;
        }

        public String getPrintTimeStart() {
            return printTimeStart;
        }

        public String getPrintTimeEnd() {
            return printTimeEnd;
        }

        public String getCreateDateStart() {
            return createDateStart;
        }

        public String getCreateDateEnd() {
            return createDateEnd;
        }

        public String getIsAll() {
            return isAll;
        }

        public String getIsBill() {
            return isBill;
        }

        public String getCollectState() {
            return collectState;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public List<String> getAgreementIds() {
            return agreementIds;
        }

        public String[] getPayStatus() {
            return payStatus;
        }

        public String getShipId() {
            return shipId;
        }

        public String getCursor() {
            return cursor;
        }

        public String getPhone() {
            return phone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderPhone(String senderPhone) {
            this.senderPhone = senderPhone;
        }

        public void setSenderPhone4(String senderPhone4) {
            this.senderPhone4 = senderPhone4;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public void setReceiverPhone4(String receiverPhone4) {
            this.receiverPhone4 = receiverPhone4;
        }

        public void setMailSource(String mailSource) {
            this.mailSource = mailSource;
        }

        public void setPrintTimeStart(String printTimeStart) {
            this.printTimeStart = printTimeStart;
        }

        public void setPrintTimeEnd(String printTimeEnd) {
            this.printTimeEnd = printTimeEnd;
        }

        public void setCreateDateStart(String createDateStart) {
            this.createDateStart = createDateStart;
        }

        public void setCreateDateEnd(String createDateEnd) {
            this.createDateEnd = createDateEnd;
        }

        public void setIsAll(String isAll) {
            this.isAll = isAll;
        }

        public void setIsBill(String isBill) {
            this.isBill = isBill;
        }

        public void setCollectState(String collectState) {
            this.collectState = collectState;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setAgreementIds(List<String> agreementIds) {
            this.agreementIds = agreementIds;
        }

        public void setPayStatus(String[] payStatus) {
            this.payStatus = payStatus;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
