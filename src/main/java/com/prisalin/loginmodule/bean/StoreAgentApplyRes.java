/*
 * Describes the reply to a store profile change. The ResponseBean base carries the body as the
 * nested Response, whose result flag, code, message and data string are set through the setters
 * and read through the getters.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a change of the store's profile.
 */
public class StoreAgentApplyRes extends ResponseBean<StoreAgentApplyRes.Response> {

    public static class Response {
        /**
         * EditOpenTimeActivity takes true as success; on false it shows message, or a generic text
         * when message is empty.
         */
        private boolean result;
        private int code;
        private String message;
        private String data;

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

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
