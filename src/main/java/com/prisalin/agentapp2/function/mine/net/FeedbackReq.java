/*
 * Holds a feedback submission: a Request of agentId, phone and content, each set through a setter
 * and left null when not set. No length or format check is made here.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class FeedbackReq extends RequestBean<FeedbackReq.Request> {

    public static class Request {
        private String agentId;
        private String phone;
        private String content;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
