/*
 * Holds the filters and paging for fetching a list of send orders, carried by RequestBean as its
 * Request body. Every setter returns the same Request, so a query can be built in one chain.
 * Fields left unset keep their defaults, which is null for the String fields.
 */
package com.prisalin.agentapp2.send.bean.request;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class SendListRequestBean extends RequestBean<SendListRequestBean.Request> {

    public static class Request {
        String agentId;
        String collectState;
        String condition;
        String createDateEnd;
        String createDateStart;
        /**
         * Starts at -1 rather than 0, so a mail source that is never set goes out as -1.
         */
        int mailSource = -1;
        String orderId;
        /**
         * pageNum and pageSize default to 0 and are not range-checked here.
         */
        int pageNum;
        int pageSize;
        String receiveName;
        String receivePhone;
        String sendPhone;
        String senderName;
        String shipId;
        /**
         * setShipSource refills this list instead of replacing it, so an unset filter is an empty
         * list rather than null.
         */
        List<Integer> shipSource = new ArrayList<>();
        /**
         * Stays 1 when setType is not called.
         */
        int type = 1;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCollectState(String collectState) {
            this.collectState = collectState;
            return this;
        }

        public Request setCondition(String condition) {
            this.condition = condition;
            return this;
        }

        public Request setCreateDateEnd(String createDateEnd) {
            this.createDateEnd = createDateEnd;
            return this;
        }

        public Request setCreateDateStart(String createDateStart) {
            this.createDateStart = createDateStart;
            return this;
        }

        public Request setMailSource(int mailSource) {
            this.mailSource = mailSource;
            return this;
        }

        public Request setOrderId(String orderId) {
            this.orderId = orderId;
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

        public Request setReceiveName(String receiveName) {
            this.receiveName = receiveName;
            return this;
        }

        public Request setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
            return this;
        }

        public Request setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
            return this;
        }

        public Request setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setShipSource(List<Integer> shipSource) {
            // Copies the elements rather than keeping the caller's list, so later changes to that
            // list do not reach the request. A null argument makes addAll throw
            // NullPointerException, and by then the existing entries have already been cleared.
            this.shipSource.clear();
            this.shipSource.addAll(shipSource);
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }
    }

}
