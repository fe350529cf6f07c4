package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Whether the template became the one in use, and the server's message.
 */
public class SetCurrentTemplateRes extends ResponseBean<SetCurrentTemplateRes.Response> {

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
