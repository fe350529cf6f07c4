/*
 * Describes the reply to an account-closing application. The ResponseBean base carries the body as
 * the nested Response, a result flag, a numeric code and a message, each set and read through
 * plain accessors.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

/**
 * Answer to an account-closing application.
 */
public class ZhuxiaoAccountRes extends ResponseBean<ZhuxiaoAccountRes.Response> {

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
