/*
 * Describes the reply to a sensitive-word check. The ResponseBean base carries the body as the
 * nested Response, a result flag, a numeric code and a message, each set and read through plain
 * accessors.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to a sensitive-word check; code -1 names a sensitive word.
 */
public class UpdateTemplateRes extends ResponseBean<UpdateTemplateRes.Response> {

    public static class Response {
        /**
         * The result flag comes apart from code, so a caller reads both to tell a sensitive word
         * from other failures.
         */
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
