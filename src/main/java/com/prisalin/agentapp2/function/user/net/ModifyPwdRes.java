package com.prisalin.agentapp2.function.user.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a password change.
 */
public class ModifyPwdRes extends ResponseBean<ModifyPwdRes.Response> {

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
