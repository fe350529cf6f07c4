package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Whether the store may write its own templates (result), or why not (message).
 */
public class IsCanCreateSelfTemplateRes extends ResponseBean<IsCanCreateSelfTemplateRes.Response> {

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
