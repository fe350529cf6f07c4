/*
 * Request body for recording a phone call against a shipment. The outer class binds RequestBean's
 * type parameter to the nested AddCallPhoneRecordRequest, which holds nine string fields filled
 * through setters. No field has a default, so any field left unset stays null.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class AddCallPhoneRecordReq extends RequestBean<AddCallPhoneRecordReq.AddCallPhoneRecordRequest> {
    /**
     * Static nested class, so it can be created without an outer AddCallPhoneRecordReq instance.
     */
    public static class AddCallPhoneRecordRequest{
        private String agentId;

        private String ydUserId;

        private String accountPhone;

        private String userId;

        private String shipId;

        /**
         * recePhone and encryPhone are independent fields: nothing here derives one from the
         * other, so the caller must fill each one it needs.
         */
        private String recePhone;

        private String encryPhone;

        private String company;

        /**
         * shipIdx is a plain string kept apart from shipId, and nothing here checks that the two
         * agree.
         */
        private String shipIdx;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getEncryPhone() {
            return encryPhone;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public String getShipIdx() {
            return shipIdx;
        }

        public String getUserId() {
            return userId;
        }

        public String getYdUserId() {
            return ydUserId;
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

        public void setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setShipIdx(String shipIdx) {
            this.shipIdx = shipIdx;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }
}
