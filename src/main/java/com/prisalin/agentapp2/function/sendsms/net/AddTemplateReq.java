/*
 * Describes the body of a request that creates an SMS template. The nested Request holds agent id,
 * user id, title, content and a template type, and it is the type argument given to RequestBean.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 新建短信模板
 */
public class AddTemplateReq extends RequestBean<AddTemplateReq.Request> {
    /**
     * Plain holder: every field starts null or 0, and the setters store values without validating
     * them.
     */
    public static class Request {
        private String agentId;
        private String templateContent;
        private String templateTitle;
        /**
         * A primitive int, so an unset type reads as 0 rather than null, unlike the String fields
         * beside it.
         */
        private int templateType;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public int getTemplateType() {
            return templateType;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
