package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks for the agent's latest account-closing application.
 */
public class GetZhuxiaoAccountStateDetailReq extends RequestBean<GetZhuxiaoAccountStateDetailReq.Request> {

    public static class Request {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
