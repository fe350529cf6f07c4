package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a feedback submission: whether it was taken, with the server's message when not.
 */
public class FeedbackRes extends ResponseBean<FeedbackRes.Response> {

    public static class Response {
        private String message;
        private boolean result;

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
