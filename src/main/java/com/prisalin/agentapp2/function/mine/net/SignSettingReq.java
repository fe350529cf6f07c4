/*
 * Write-only payload for agentId and userId: it has setters but no getters, so nothing in this
 * class reads the values back.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SignSettingReq extends RequestBean<SignSettingReq.Request> {

    public static class Request {
        private String agentId;
        private String userId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
