/*
 * Sends only the agent id in a RequestBean body; unlike the get and delete template requests, it
 * carries no user id.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Asks whether the store may write its own templates.
 */
public class IsCanCreateSelfTemplateReq extends RequestBean<IsCanCreateSelfTemplateReq.Request> {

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
