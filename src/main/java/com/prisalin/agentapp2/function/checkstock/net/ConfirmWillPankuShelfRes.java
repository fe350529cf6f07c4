/*
 * Plain bean for the shelf confirmation reply. It carries code, message and result and has no
 * logic, and its setters let a caller build a reply by hand.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Response model for confirming a shelf before its count: result says whether the shelf was taken.
 */
public class ConfirmWillPankuShelfRes extends ResponseBean<ConfirmWillPankuShelfRes.Response> {

    public static class Response {

        private int code;
        private String message;
        /**
         * Defaults to false when absent, so a reply without it reads as the shelf not taken.
         */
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

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
