package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Whether a template was changed, and the server's message.
 */
public class UpdateTemplateRes extends ResponseBean<UpdateTemplateRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        /** The sensitive-word check's finding, shown when the check fails. */
        private String data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public String getData() {
            return data;
        }
    }
}
