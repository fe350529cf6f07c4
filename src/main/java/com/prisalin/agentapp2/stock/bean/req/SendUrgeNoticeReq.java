/*
 * Request body that sends one notice type for a batch of shipments. The outer Request holds the
 * notice type, a flag that starts true and the list of RequestItem entries. Each RequestItem
 * describes one shipment and its receiver and is filled through chainable setters. setList stores
 * the given list itself, so the caller builds the items first, and later changes to that list show
 * through.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class SendUrgeNoticeReq extends RequestBean<SendUrgeNoticeReq.Request> {

    public static class Request {
        public String noticeType;
        /**
         * Starts true and has no setter; only a direct field assignment changes it.
         */
        public boolean threeMonthFlag = true;
        /**
         * Null until setList is called.
         */
        public List<RequestItem> list;

        public Request setList(List<RequestItem> list) {
            this.list = list;
            return this;
        }

        public Request setNoticeType(String noticeType) {
            this.noticeType = noticeType;
            return this;
        }
    }

    /**
     * One shipment entry; every setter returns the same item, so an entry can be built in one
     * chain.
     */
    public static class RequestItem {

        public String accountPhone ;
        public String company ;
        public String recePhone ;
        public String shipId ;
        /**
         * An int that stays 0 unless setDeliverType is called.
         */
        public int deliverType  ; //  快件类型
        public String  encryPhone ;
        public String  pickCode ;
        public String  serialNum ;
        public String  shipIdx ;
        public String  source ;
        public String  userId ;
        public String  ydUserId ;
        /**
         * Defaults to "9" and is replaced only through setMode or direct assignment.
         */
        public String mode = "9";

        public RequestItem setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
            return this;
        }

        public RequestItem setCompany(String company) {
            this.company = company;
            return this;
        }

        public RequestItem setDeliverType(int deliverType) {
            this.deliverType = deliverType;
            return this;
        }

        public RequestItem setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
            return this;
        }



        public RequestItem setMode(String mode) {
            this.mode = mode;
            return this;
        }



        public RequestItem setPickCode(String pickCode) {
            this.pickCode = pickCode;
            return this;
        }

        public RequestItem setRecePhone(String recePhone) {
            this.recePhone = recePhone;
            return this;
        }

        public RequestItem setSerialNum(String serialNum) {
            this.serialNum = serialNum;
            return this;
        }

        public RequestItem setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public RequestItem setShipIdx(String shipIdx) {
            this.shipIdx = shipIdx;
            return this;
        }

        public RequestItem setSource(String source) {
            this.source = source;
            return this;
        }

        public RequestItem setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RequestItem setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }

    }

}
