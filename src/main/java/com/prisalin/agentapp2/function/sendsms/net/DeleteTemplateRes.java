/*
 * Only getters exist, so code outside the class can read result and message but cannot set them;
 * result stays false until the bean is filled.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Whether a template was deleted, and the server's message.
 */
public class DeleteTemplateRes extends ResponseBean<DeleteTemplateRes.Response> {

    public static class Response {
        private boolean result;
        private String message;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
