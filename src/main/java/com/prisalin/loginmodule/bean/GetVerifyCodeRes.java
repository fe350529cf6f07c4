package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

public class GetVerifyCodeRes extends ResponseBean<GetVerifyCodeRes.Response> {
    /**
     * Outcome of an SMS code request: result, a code (-8 when the phone is already registered) and the message.
     */
    public static class Response {
        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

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
    }
}
