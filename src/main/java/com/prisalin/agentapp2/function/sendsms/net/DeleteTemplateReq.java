/*
 * Sends agentId, userId and the template id as strings in the body of a RequestBean; all three
 * start null and get values only through their setters.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Deletes one of the store's SMS or voice templates.
 */
public class DeleteTemplateReq extends RequestBean<DeleteTemplateReq.Request> {

    public static class Request {
        private String agentId;
        private String userId;
        /**
         * The template to delete; one request names exactly one template.
         */
        private String id;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
