package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Whether the notices were sent; code tells a low balance apart.
 */
public class SendSmsNewRes extends ResponseBean<SendSmsNewRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
