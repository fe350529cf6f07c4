/*
 * Reply to the identity check with two separate booleans: result for the call itself and data for
 * the check's answer. Every field has a getter and a setter.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to an identity check; data tells whether the id matches the name.
 */
public class CheckIdRes extends ResponseBean<CheckIdRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        /**
         * A boolean defaults to false, so a reply that omits data reads the same as a failed
         * match; read result before trusting it.
         */
        private boolean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public boolean isData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }
}
