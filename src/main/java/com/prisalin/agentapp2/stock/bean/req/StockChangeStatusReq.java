/*
 * Request body describing one shipment whose status is to change. It carries agent and account
 * identity, company, shipId and shipIdx, pick code, receiver phone and encryPhone, source, userId,
 * ydUserId and a delivery-way code. Each setter assigns one field and returns the same Request, so
 * the body can be built in one chain. Nothing is validated or derived here.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class StockChangeStatusReq extends RequestBean<StockChangeStatusReq.Request> {

    public static class Request {

        public String accountPhone;
        public String agentId;
        public String company;
        /**
         * An int that stays 0 unless setDeliveryWay is called, while every string field stays null
         * until its setter runs.
         */
        public int deliveryWay; //  快件类型
        public String encryPhone;
        public String pickCode;
        public String recePhone;
        public String shipId;
        public String shipIdx;
        public String source;
        public String userId;
        public String ydUserId;

        public Request setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setCompany(String company) {
            this.company = company;
            return this;
        }

        public Request setDeliveryWay(int deliveryWay) {
            this.deliveryWay = deliveryWay;
            return this;
        }

        public Request setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
            return this;
        }

        public Request setPickCode(String pickCode) {
            this.pickCode = pickCode;
            return this;
        }

        public Request setRecePhone(String recePhone) {
            this.recePhone = recePhone;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public Request setShipIdx(String shipIdx) {
            this.shipIdx = shipIdx;
            return this;
        }

        public Request setSource(String source) {
            this.source = source;
            return this;
        }

        public Request setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Request setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }
    }

}
