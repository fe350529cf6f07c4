/*
 * Defines a flattened resend payload in the same style as SmsReSendReq, wrapped by VoiceReSendReq
 * through RequestBean's type parameter. It shares accountPhone, agentId, company, encryPhone, idx,
 * pickCode, recePhone, shipId, smsOptMode, source, userId and ydUserId with that payload. It drops
 * agentPhone, kdyId, smsContent and smsId, and adds agentAddress, agentName, field1, realCount and
 * voiceType. All seventeen fields are Strings that start null and are stored by plain setters with
 * no validation.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class VoiceReSendReq extends RequestBean<VoiceReSendReq.VoiceReSendRequest> {

    /**
     * Only the implicit no-arg constructor exists, so a caller fills the object field by field,
     * and any field left unset stays null.
     */
    public static class VoiceReSendRequest {

        private String accountPhone;
        private String agentAddress;
        private String agentId;
        private String agentName;
        private String company;
        private String encryPhone;
        private String field1;
        private String idx;
        private String pickCode;
        /**
         * realCount is held as text, so the caller must format any numeric value, and nothing here
         * checks that it parses as a number.
         */
        private String realCount;
        private String recePhone;
        private String shipId;
        private String smsOptMode;
        private String source;
        private String userId;
        /**
         * voiceType, like smsOptMode, is a free string, and this class defines and checks no set
         * of allowed values.
         */
        private String voiceType;
        private String ydUserId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentAddress() {
            return agentAddress;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getCompany() {
            return company;
        }

        public String getEncryPhone() {
            return encryPhone;
        }

        public String getField1() {
            return field1;
        }

        public String getIdx() {
            return idx;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getRealCount() {
            return realCount;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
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

        public String getVoiceType() {
            return voiceType;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentAddress(String agentAddress) {
            this.agentAddress = agentAddress;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
        }

        public void setField1(String field1) {
            this.field1 = field1;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setRealCount(String realCount) {
            this.realCount = realCount;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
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

        public void setVoiceType(String voiceType) {
            this.voiceType = voiceType;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }

}
