package com.prisalin.agentapp2.function.smsRecharge.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * A store's SMS balance (and the home page counts, which take the same payload).
 */
public class SmsBalanceReq extends RequestBean<SmsBalanceReq.Request> {

    public static class Request {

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
