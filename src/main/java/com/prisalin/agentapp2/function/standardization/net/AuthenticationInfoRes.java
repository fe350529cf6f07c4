package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of the real-name check: a result flag and a message.
 */
public class AuthenticationInfoRes extends ResponseBean<AuthenticationInfoRes.Response> {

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
