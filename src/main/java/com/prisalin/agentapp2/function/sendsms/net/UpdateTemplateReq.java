/*
 * Request body for editing a template. Request identifies the template by int id plus agent and
 * user ids, carries the new title and content, and also holds a word string and a boolean response
 * flag. It is the type argument of RequestBean.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * @des 修改短信模板
 */
public class UpdateTemplateReq extends RequestBean<UpdateTemplateReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Matches RowsBean.id from SearchTemplatesRes; unset, it is 0.
         */
        private int id;
        /**
         * A primitive boolean, so it stays false until setResponse(true) is called.
         */
        private boolean response;

        public String getAgentId() {
            return agentId;
        }

        public int getId() {
            return id;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public String getUserId() {
            return userId;
        }

        public String getWord() {
            return word;
        }

        public boolean isResponse() {
            return response;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResponse(boolean response) {
            this.response = response;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWord(String word) {
            this.word = word;
        }

        /**
         * Unlike AddTemplateReq.Request, there is no templateType field, so this request carries
         * no type; the text fields stay null until set.
         */
        private String templateContent;
        private String templateTitle;
        private String userId;
        private String word;
    }
}
