/*
 * Carries agentId and userId as strings in a RequestBean body, with plain setters and no checks;
 * there is no template field, only the two ids.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 获取当前使用的通知模板
 */
public class GetCurrentTemplateReq extends RequestBean<GetCurrentTemplateReq.Request> {

    public static class Request {
        private String agentId;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
