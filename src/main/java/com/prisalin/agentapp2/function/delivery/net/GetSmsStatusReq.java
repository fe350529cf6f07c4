/*
 * Request body for asking whether text messages were sent, carrying the user, account phone, agent
 * and a list of message ids. SmsStatusesBean is nested inside Request as a static class holding
 * one agent id, message id and send status. Because it is static, it needs no Request instance.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * 查询就是否发送成功短信
 */
public class GetSmsStatusReq extends RequestBean<GetSmsStatusReq.Request> {
    public static class Request {

        private String userId;
        private String accountPhone;
        private String agentId;
        /**
         * The list is stored as passed rather than copied, so the caller's later edits reach this
         * request.
         */
        private List<String> simIdList;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<String> getSimIdList() {
            return simIdList;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setSimIdList(List<String> simIdList) {
            this.simIdList = simIdList;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Static, so its instances are independent of any enclosing Request; each one describes
         * the status of a single message.
         */
        public static class SmsStatusesBean {

            private String agentId;
            private String simId;
            /**
             * Has no default, so it stays null until setSendStatus is called.
             */
            private String sendStatus;

            public String getAgentId() {
                return agentId;
            }

            public String getSendStatus() {
                return sendStatus;
            }

            public String getSimId() {
                return simId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setSendStatus(String sendStatus) {
                this.sendStatus = sendStatus;
            }

            public void setSimId(String simId) {
                this.simId = simId;
            }
        }
    }
}
