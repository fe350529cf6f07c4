package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetDotInfoReq extends RequestBean<GetDotInfoReq.Request> {
    /**
     * Branch info of one agent.
     */
    public static class Request {
        private String userId;
        private String agentId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
