package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer of an action that only reports whether it took effect, with the server's message.
 */
public class CommonCheckRes extends ResponseBean<CommonCheckRes.Response> {

    public static class Response {
        private int code;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }
    }
}
