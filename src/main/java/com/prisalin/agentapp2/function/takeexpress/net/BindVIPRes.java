/*
 * Carries the reply to binding the point's customer account as a bare code, result flag and
 * message, with no data payload, each read through a getter.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Reply to binding the point's customer (VIP) account.
 */
public class BindVIPRes extends ResponseBean<BindVIPRes.Response> {

    public static class Response {
        private int code;
        private boolean result;
        private String message;

        public int getCode() {
            return code;
        }

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
