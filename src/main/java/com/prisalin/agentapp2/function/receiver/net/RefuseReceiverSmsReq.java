package com.prisalin.agentapp2.function.receiver.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Payload for the aapp.agentAppServer.rejectSms action. It is wrapped in the RequestBean envelope.
 */
public class RefuseReceiverSmsReq extends RequestBean<RefuseReceiverSmsReq.RefuseReceiverSmsRequest> {
    public static class RefuseReceiverSmsRequest {
        private String agentId;
        private String userId;
        private String orderNo;
        private String company;
        private String phone;
        /**
         * This is the full message text, built by the caller from R.string.refuse_sms.
         */
        private String content;

        /**
         * Six String parameters are passed by position, so a wrong order compiles without error.
         * ReceiverNetManager takes agentId and userId from the logged-in user.
         */
        public RefuseReceiverSmsRequest(String agentId, String userId, String orderNo, String company, String phone, String content) {
            this.agentId = agentId;
            this.userId  = userId;
            this.orderNo = orderNo;
            this.company = company;
            this.phone   = phone;
            this.content = content;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getContent() {
            return content;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
