/*
 * Request body with a single agentId, set and read through plain accessors with no checks. A null
 * or empty id is passed on as given.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 短信发送成功次数 of one agent.
 */
public class GetMsgSuccessReq extends RequestBean<GetMsgSuccessReq.GetMsgSuccessRequest> {
    public static class GetMsgSuccessRequest {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
