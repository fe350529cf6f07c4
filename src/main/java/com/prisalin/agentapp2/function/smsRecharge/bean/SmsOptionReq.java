/*
 * Builds the payload that lists the SMS packages a store can buy, identified by both an agent id
 * and a user id.
 */
package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The SMS packages on offer to a store.
 */
public class SmsOptionReq extends RequestBean<SmsOptionReq.Request> {

    public static class Request {

        /**
         * Both ids are set by the caller; neither is filled in here.
         */
        private String agentId;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
