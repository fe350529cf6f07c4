/*
 * Defines the payload for resending a message for one entry, flattened into a single object
 * instead of the AgentInfo-plus-items shape of SendMsgReq. It carries the same identifiers as
 * SendMsgReq's AgentInfo (accountPhone, agentId, kdyId, source, userId) and as one of its
 * ItemsBean entries (company, encryPhone, idx, pickCode, recePhone, shipId, ydUserId), along with
 * smsOptMode. It also adds agentPhone, smsContent and smsId. SmsReSendReq only fixes RequestBean's
 * type parameter, and all the data lives in the nested SmsReSendRequest. Every field is a String
 * that starts null and is stored by its setter as given, without checks.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SmsReSendReq extends RequestBean<SmsReSendReq.SmsReSendRequest> {

    /**
     * Declares no constructor, so only the implicit no-arg constructor exists and every value must
     * be set through the setters.
     */
    public static class SmsReSendRequest {

        /**
         * accountPhone, agentId, kdyId, source and userId have the same names as the AgentInfo
         * fields in SendMsgReq, so they map across one to one.
         */
        private String accountPhone;
        private String agentId;
        private String agentPhone;
        private String company;
        private String encryPhone;
        private String idx;
        private String kdyId;
        private String pickCode;
        private String recePhone;
        private String shipId;
        /**
         * smsContent and smsId appear only in this payload, not in SendMsgReq or VoiceReSendReq.
         */
        private String smsContent;
        private String smsId;
        /**
         * smsOptMode is a free string here, as in the other request payloads, and no allowed
         * values are enforced.
         */
        private String smsOptMode;
        private String source;
        private String userId;
        private String ydUserId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentPhone() {
            return agentPhone;
        }

        public String getCompany() {
            return company;
        }

        public String getEncryPhone() {
            return encryPhone;
        }

        public String getIdx() {
            return idx;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public String getSmsId() {
            return smsId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getSource() {
            return source;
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

        public void setAgentPhone(String agentPhone) {
            this.agentPhone = agentPhone;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        public void setSmsId(String smsId) {
            this.smsId = smsId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        /**
         * This class shares its simple name with SendMsgReq's nested ItemsBean but is a separate
         * type with only three fields. It does not override equals or hashCode, so instances
         * compare by identity. Code that uses both types must qualify the name. No field of
         * SmsReSendRequest refers to this type.
         */
        public static class ItemsBean {
            private String pickCode;
            private String pickUpCode;
            private String recePhone;

            public String getPickCode() {
                return pickCode;
            }

            public String getPickUpCode() {
                return pickUpCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setPickUpCode(String pickUpCode) {
                this.pickUpCode = pickUpCode;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }
        }
    }
}
