/*
 * Data holder for a template update request: the nested Request carries agent and user ids, a
 * numeric id, a title, content, a word string and a response flag. UpdateTemplateReq binds Request
 * as RequestBean's type argument without adding members.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class UpdateTemplateReq extends RequestBean<UpdateTemplateReq.Request>  {
    public static class  Request{
        private String agentId;
        /**
         * id is an int and response a boolean, so unset values read as 0 and false and cannot be
         * told apart from explicit values.
         */
        private int id;
        private boolean response;
        private String templateContent;
        private String templateTitle;
        private String userId;
        private String word;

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

        /**
         * The boolean getter uses the is prefix, so JavaBeans-style tools see the property as
         * response.
         */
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
    }
}
