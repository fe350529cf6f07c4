package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of the store replay submit: a result flag and a message.
 */
public class SubmitReplayRes extends ResponseBean<SubmitReplayRes.Response> {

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
